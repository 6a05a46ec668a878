/*
 * Holds two untyped references and a boolean whose roles depend on the kind code that each
 * constructor fixes. Each method casts primary and secondary to the types its own role expects, so
 * it only works on an instance built for that role. The largest role runs a local document query
 * through index entries. queryWithIndexes judges index coverage, builds a UNION of SQL range scans
 * over index_entries and fetches the matching documents. It filters them with filterMatching, asks
 * shouldFetchMore whether a limit may have dropped results (rerunning without the limit if so),
 * and finally passes them through applyMutations. Other roles retry a sign-in task, track receiver
 * registration, relay transport lifecycle events to an executor, guard a scheduled future under a
 * lock, and track selection handles and cursor offsets.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.games.internal.zzf;
import com.google.android.gms.internal.games_v2.zzfn;
import com.google.android.gms.internal.games_v2.zzi;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firestore.v1.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public final class MultiRoleHolder implements Stage, Continuation {

    /**
     * Role code set by the constructor. toString switches on it: 2 formats a URL and 8 describes a
     * selection layout. The other methods rely on the caller having used the matching constructor.
     */
    public final int kind;
    /**
     * Role-dependent references, for example the sign-in flow and request in then, the application
     * context and receiver in unregister, and the transport entry and manager in the transport
     * methods.
     */
    public Object primary;
    public Object secondary;
    /**
     * Role-dependent boolean: the https choice for kind 2, the start handle for kind 8, the
     * registered state in unregister and the shutdown marker for transports. In setFuture and
     * applyTypeface a true value makes the call do nothing.
     */
    public boolean flag;

    @Override
    public Object then(Task task) {
        SignInFlow signInFlow = (SignInFlow) this.primary;
        zzq request = (zzq) this.secondary;
        boolean flag = this.flag;
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            // Status code 20: the service connection was suspended, so the sign-in is retried once
            if (exception instanceof ApiException && ((ApiException) exception).getStatusCode() == 20) {
                zzfn.a("GamesAuthenticator",
                        "Service connection suspended during the first sign-in attempt. Trying again.");
                // The new client binds to the current activity when one is available and otherwise
                // to the application; both use the options held by the auth context.
                Activity activity = ((zzf) signInFlow.activitySource).b();
                AuthContext authContext = (AuthContext) signInFlow.authContext;
                zzi options = (zzi) authContext.options;
                SignInApiClient client;
                if (activity != null) {
                    GoogleApi.Settings settings = GoogleApi.Settings.c;
                    Api api = SignInApiClient.API;
                    client = new SignInApiClient(activity, null, api, options, settings);
                } else {
                    Application application = (Application) authContext.application;
                    GoogleApi.Settings settings = GoogleApi.Settings.c;
                    Api api = SignInApiClient.API;
                    client = new SignInApiClient(application, null, api, options, settings);
                }
                return client.signIn(request, flag);
            }
        }
        return task;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return "http" + (flag ? "s" : "") + "://" + ((String) primary);
            case 8:
                return "SingleSelectionLayout(isStartHandle=" + flag + ", crossed=" + getCrossedState() + ", info=\n\t" + ((CodedReader) secondary) + ")";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 6 leaves every field null or false. Every other kind starts with a new empty list, the
     * shared empty map wrapper and a false flag.
     */
    public MultiRoleHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                break;
            default:
                primary = new ArrayList();
                secondary = MapWrapper.EMPTY;
                flag = false;
                break;
        }
    }

    /**
     * Kind 7 sets only primary; secondary stays null and flag stays false.
     */
    public MultiRoleHolder(Object primary) {
        this.kind = 7;
        this.primary = primary;
    }

    public MultiRoleHolder(Object primary, Object secondary, boolean flag, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
    }

    public MultiRoleHolder(Owner owner, ListHolder holder) {
        this.kind = 3;
        this.primary = owner;
        this.secondary = holder;
    }

    public MultiRoleHolder(boolean z, LayoutContext layoutContext, CodedReader codedReader) {
        this.kind = 8;
        this.flag = z;
        this.primary = layoutContext;
        this.secondary = codedReader;
    }

    /**
     * Kind 9 starts with flag true, so release applies the stored selection until seekCursor
     * clears the flag. Primary is not set here.
     */
    public MultiRoleHolder(TextFieldManager textFieldManager) {
        this.kind = 9;
        this.secondary = textFieldManager;
        this.flag = true;
    }

    /**
     * Flag starts false. shutdownTransport sets it, and onTransportTerminated requires it.
     */
    public MultiRoleHolder(TransportManager transportManager, TransportEntry transportEntry) {
        this.kind = 4;
        this.secondary = transportManager;
        this.flag = false;
        this.primary = transportEntry;
    }

    /**
     * Keeps the application context, and builds the receiver with this holder, the handler and the
     * callback. Flag starts false, so unregister does nothing until something marks the receiver
     * registered.
     */
    public MultiRoleHolder(Context context, Handler handler, ConnectivityCallback connectivityCallback) {
        this.kind = 0;
        this.primary = context.getApplicationContext();
        this.secondary = new ConnectivityReceiver(this, handler, connectivityCallback);
    }

    public MultiRoleHolder(TypefaceHolder typefaceHolder, Typeface typeface) {
        this.kind = 1;
        this.primary = typeface;
        this.secondary = typefaceHolder;
    }

    /**
     * Starts from an empty result set ordered by the query's comparator. Each document in the map
     * that the query matches is added, and the returned set replaces the previous one so every
     * addition is kept.
     */
    public static ResultSet filterMatching(Query query, SortedMapBase sortedMapBase) {
        ResultSet resultSet = new ResultSet(Collections.EMPTY_LIST, query.comparator());
        Iterator it = sortedMapBase.iterator();
        while (it.hasNext()) {
            Document document = (Document) ((Map.Entry) it.next()).getValue();
            if (query.matches(document)) {
                resultSet = resultSet.add(document);
            }
        }
        return resultSet;
    }

    /**
     * Decides whether a limited result may be incomplete and must be rerun without its limit. A
     * pipeline answers true exactly when one of its stages is named "limit". A collection query
     * with limit -1 never needs more. Otherwise a mismatch between the number of keys the index
     * returned (i) and the number of matched documents means some were dropped. Example: 10 keys
     * but 8 matches gives true.
     */
    public static boolean shouldFetchMore(Query query, int i, ResultSet resultSet, SnapshotVersion snapshotVersion) {
        SortedMapBase sortedMapBase = resultSet.documents;
        query.getClass();
        if (query instanceof PipelineQuery) {
            Iterator it = ((PipelineQuery) query).pipeline.stages().iterator();
            while (it.hasNext()) {
                if (((QueryOption) it.next()).name.equals("limit")) {
                    return true;
                }
            }
            return false;
        }
        QueryTarget queryTarget = ((CollectionQuery) query).target;
        if (queryTarget.limit == -1) {
            return false;
        }
        if (i != sortedMapBase.size()) {
            return true;
        }
        // With equal counts, the boundary document is checked: the first one for limitType 1,
        // otherwise the last. It triggers a refetch if it is a no-document entry, has status kind
        // 2, or is newer than the index snapshot version.
        Document document = (Document) (queryTarget.limitType == 1 ? sortedMapBase.firstKey() : sortedMapBase.lastKey());
        if (document == null) {
            return false;
        }
        if (document.isNoDocument() || MoveLists.isSameKind(document.status, 2)) {
            return true;
        }
        return document.version.compareTo(snapshotVersion) > 0;
    }

    /**
     * Linear scan of the secondary list for the first entry whose id matches. Returns that entry's
     * activeHover, or false when nothing matches, including for an empty list.
     */
    public boolean isEnabledFor(long j) {
        PointerInputEventData pointerInputEventData;
        Iterator it = ((ArrayList) ((ListHolder) this.secondary).items).iterator();
        while (true) {
            if (!it.hasNext()) {
                pointerInputEventData = null;
                break;
            }
            pointerInputEventData = (PointerInputEventData) it.next();
            if (LongUtils.isSameId(pointerInputEventData.id, j)) {
                break;
            }
        }
        PointerInputEventData pointerInputEventData2 = pointerInputEventData;
        if (pointerInputEventData2 != null) {
            return pointerInputEventData2.activeHover;
        }
        return false;
    }

    /**
     * Gets a map from the primary's applyQuery for the query and offset. Each document of the
     * result set is then passed to subMap under its key, and each returned map replaces the
     * previous one. The loop ends when the mapped iterator's source has no more elements.
     */
    public SortedMapBase applyMutations(ResultSet resultSet, Query query, IndexOffset indexOffset) {
        ChildDrmEventListener childDrmEventListener = (ChildDrmEventListener) this.primary;
        SortedMapBase applyQuery = childDrmEventListener.applyQuery(query, indexOffset, null);
        Iterator it = resultSet.iterator();
        while (true) {
            MappedIterator mappedIterator = (MappedIterator) it;
            if (!((Iterator) mappedIterator.source).hasNext()) {
                return applyQuery;
            }
            Document document = (Document) mappedIterator.next();
            applyQuery = applyQuery.subMap(document.key, document);
        }
    }

    /**
     * Builds the exception without throwing it; callers throw it. When secondary holds a non-empty
     * field name, " (found in field <canonical string>)" is appended to the message. A null or
     * empty field name adds nothing.
     */
    public IllegalArgumentException invalidData(String str) {
        FieldName fieldName = (FieldName) this.secondary;
        String str2 = "";
        if (fieldName != null && !fieldName.isEmpty()) {
            str2 = " (found in field " + fieldName.canonicalString() + ")";
        }
        return new IllegalArgumentException(HashHelper.concat("Invalid data. ", str, str2));
    }

    /**
     * Compares the reader's start and end. Example: start 5 and end 2 give CROSSED, start 2 and
     * end 5 give NOT_CROSSED, and equal values give COLLAPSED.
     */
    public CrossState getCrossedState() {
        CodedReader codedReader = (CodedReader) this.secondary;
        int start = codedReader.start;
        int end = codedReader.end;
        if (start < end) {
            return CrossState.NOT_CROSSED;
        }
        return start > end ? CrossState.CROSSED : CrossState.COLLAPSED;
    }

    /**
     * Maps the primary's type through MoveLists.kindOf. Kinds 0 to 2 answer true and kinds 3 and 4
     * answer false. Any other kind is reported as an unexpected case, named after the raw type.
     */
    public boolean isValidSource() {
        int type = (((AiState) this.primary).type);
        int kind = MoveLists.kindOf(type);
        if (kind == 0 || kind == 1 || kind == 2) {
            return true;
        }
        if (kind == 3 || kind == 4) {
            return false;
        }
        String str;
        switch (type) {
            case 1:
                str = "Set";
                break;
            case 2:
                str = "MergeSet";
                break;
            case 3:
                str = "Update";
                break;
            case 4:
                str = "Argument";
                break;
            case 5:
                str = "ArrayArgument";
                break;
            default:
                throw null;
        }
        ResultKt.fail("Unexpected case for UserDataSource: %s", str);
        throw null;
    }

    public void release() {
        // Applies the stored selection only while flag is still true; seekCursor clears it.
        if (this.flag) {
            ((TextFieldManager) this.secondary).setSelection((TimeStamp) this.primary);
        }
    }

    /**
     * Returns null when indexes cannot serve the query: pipelines, collection groups, or a
     * candidate target with no index.
     */
    public SortedMapBase queryWithIndexes(Query query) {
        query.getClass();
        if (query instanceof PipelineQuery) {
            Logger5.log(1, "QueryEngine", "Skipping using indexes for pipelines.");
            return null;
        }
        QueryTarget target = ((CollectionQuery) query).target;
        if (target.isCollectionGroup()) {
            return null;
        }
        IndexTarget indexTarget = target.toIndexTarget();
        IndexManager indexManager = (IndexManager) this.secondary;
        List candidateIndexes = indexManager.candidateIndexes(indexTarget);
        // Index coverage: 3 full, 2 partial, 1 none
        int i = 3;
        // Coverage starts full. A candidate without an index drops it to none and ends the loop. A
        // candidate whose index has fewer entries than its distinct non-key filtered and ordered
        // fields, plus one if there is any array filter, drops it to partial. Example: filters on
        // a and b, array-contains on tags and order by c need 4 entries, so an index with 3 gives
        // partial.
        Iterator it = candidateIndexes.iterator();
        while (it.hasNext()) {
            IndexTarget indexTarget2 = (IndexTarget) it.next();
            IndexMatch indexFor = indexManager.indexFor(indexTarget2);
            if (indexFor == null) {
                i = 1;
                break;
            }
            int size = indexFor.entries.size();
            // The set removes duplicates, so a field that is both filtered and ordered counts
            // once.
            HashSet hashSet = new HashSet();
            Iterator it2 = indexTarget2.segments.iterator();
            boolean z = false;
            while (it2.hasNext()) {
                for (FieldFilter fieldFilter : (List<FieldFilter>) ((IndexSegment) it2.next()).filters()) {
                    FieldPath fieldPath = fieldFilter.path;
                    FilterOperator filterOperator = fieldFilter.op;
                    if (!fieldPath.equals(FieldName.KEY_FIELD)) {
                        if (filterOperator.equals(FilterOperator.ARRAY_CONTAINS) || filterOperator.equals(FilterOperator.ARRAY_CONTAINS_ANY)) {
                            z = true;
                        } else {
                            hashSet.add(fieldFilter.path);
                        }
                    }
                }
            }
            Iterator it3 = indexTarget2.orderBys.iterator();
            while (it3.hasNext()) {
                OrderBy orderBy = (OrderBy) it3.next();
                if (!orderBy.field.equals(FieldName.KEY_FIELD)) {
                    hashSet.add(orderBy.field);
                }
            }
            if (!(size >= (z ? 1 : 0) + hashSet.size())) {
                i = 2;
            }
        }
        // With a limit and more than one candidate, full coverage becomes partial, and the next
        // steps then rerun the query without its limit.
        if (indexTarget.limit != -1 && candidateIndexes.size() > 1 && i == 3) {
            i = 2;
        }
        if (MoveLists.isSameKind(i, 1)) {
            return null;
        }
        // The rerun uses a copy with limit -1. That copy cannot take this branch again, and its
        // shouldFetchMore check returns false, so the recursion stops there.
        if (target.limit != -1 && MoveLists.isSameKind(i, 2)) {
            return queryWithIndexes(new CollectionQuery(target.withLimit(-1L)));
        }
        IndexManager indexManager2 = (IndexManager) this.secondary;
        ResultKt.require(indexManager2.started, "IndexManager not started");
        // Second pass over the same candidates, pairing each target with its index. It needs the
        // IndexManager to have been started.
        List<IndexTarget> candidateIndexes2 = indexManager2.candidateIndexes(indexTarget);
        ArrayList arrayList = new ArrayList();
        ArrayList bindArgs = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList matchingKeys = null;
        boolean allIndexed = true;
        for (IndexTarget indexTarget4 : candidateIndexes2) {
            IndexMatch indexFor2 = indexManager2.indexFor(indexTarget4);
            if (indexFor2 == null) {
                allIndexed = false;
                break;
            }
            arrayList2.add(Pair.create(indexTarget4, indexFor2));
        }

        String str = "asc ";
        // A target without an index leaves the result null
        if (allIndexed) {
            for (Object element : arrayList2) {
                Pair pair = (Pair) element;
                IndexTarget indexTarget5 = (IndexTarget) pair.first;
                IndexMatch indexMatch = (IndexMatch) pair.second;
                indexTarget5.getClass();
                // For an index with an array field, the first filter on that field with operator
                // ordinal 6 supplies one value, and one with ordinal 7 supplies the values of its
                // array. These become the alternatives for array_value.
                IndexField arrayField = indexMatch.arrayField();
                List list = null;
                if (arrayField != null) {
                    Iterator it4 = indexTarget5.filtersFor(arrayField.path).iterator();
                    while (it4.hasNext()) {
                        FieldFilter fieldFilter2 = (FieldFilter) it4.next();
                        FilterOperator filterOperator2 = fieldFilter2.op;
                        Value value = fieldFilter2.value;
                        int ordinal = filterOperator2.ordinal();
                        if (ordinal == 6) {
                            list = Collections.singletonList(value);
                            break;
                        } else if (ordinal == 7) {
                            list = value.getArrayValue().getValuesList();
                            break;
                        }
                    }
                }
                // Walks the index fields in order, recording filter values for ordinals 2 and 8.
                // The first filter with ordinal 3 or 9 records its value too, turns every recorded
                // value into the NOT IN list and ends the walk. If none occurs, the collection
                // stays null and no exclusion is added.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                Collection collection = null;
                fieldLoop:
                for (IndexField indexField : (List<IndexField>) indexMatch.fields()) {
                    FieldName fieldName = indexField.path;
                    Iterator it6 = indexTarget5.filtersFor(fieldName).iterator();
                    while (it6.hasNext()) {
                        FieldFilter fieldFilter3 = (FieldFilter) it6.next();
                        FilterOperator filterOperator3 = fieldFilter3.op;
                        Value value2 = fieldFilter3.value;
                        int ordinal2 = filterOperator3.ordinal();
                        if (ordinal2 == 2 || ordinal2 == 8) {
                            linkedHashMap.put(fieldName, value2);
                        } else if (ordinal2 == 3 || ordinal2 == 9) {
                            linkedHashMap.put(fieldName, value2);
                            collection = linkedHashMap.values();
                            break fieldLoop;
                        }
                    }
                }
                // Lower bound: a field whose kind matches 1 takes boundValue of the start bound,
                // and any other field takes the opposite bound. The bound is inclusive only if
                // every field's value was inclusive.
                ArrayList arrayList3 = new ArrayList();
                boolean z2 = true;
                for (IndexField indexField2 : (List<IndexField>) indexMatch.fields()) {
                    Pair boundValue = MoveLists.isSameKind(indexField2.kind, 1) ? indexTarget5.boundValue(indexField2, indexTarget5.startBound) : indexTarget5.oppositeBoundValue(indexField2, indexTarget5.startBound);
                    arrayList3.add((Value) boundValue.first);
                    z2 &= ((Boolean) boundValue.second).booleanValue();
                }
                IndexBound indexBound = new IndexBound(arrayList3, z2);
                ArrayList arrayList4 = new ArrayList();
                boolean z3 = true;
                // The upper bound mirrors this with the end bound; z3 picks <= or <.
                for (IndexField indexField3 : (List<IndexField>) indexMatch.fields()) {
                    Pair oppositeBoundValue = MoveLists.isSameKind(indexField3.kind, 1) ? indexTarget5.oppositeBoundValue(indexField3, indexTarget5.endBound) : indexTarget5.boundValue(indexField3, indexTarget5.endBound);
                    arrayList4.add((Value) oppositeBoundValue.first);
                    z3 &= ((Boolean) oppositeBoundValue.second).booleanValue();
                }
                IndexBound indexBound2 = new IndexBound(arrayList4, z3);
                Logger5.log(1, "s46", "Using index '%s' to execute '%s' (Arrays: %s, Lower bound: %s, Upper bound: %s)", indexMatch, indexTarget5, list, indexBound, indexBound2);
                Object[] buildOperands = IndexManager.buildOperands(indexMatch, indexTarget5, indexBound.values);
                String str2 = indexBound.inclusive ? ">=" : ">";
                Object[] buildOperands2 = IndexManager.buildOperands(indexMatch, indexTarget5, arrayList4);
                String str3 = z3 ? "<=" : "<";
                Object[] buildOperands3 = IndexManager.buildOperands(indexMatch, indexTarget5, collection);
                int i3 = indexMatch.indexId;
                // Each array value needs its own copy of the range scan. Example: 2 array values
                // and operand arrays of length 3 give max 6 clauses joined by UNION, with size3 =
                // 3. Clause 4 then uses array value 4/3 = 1 and operand 4%3 = 1.
                int size2 = list != null ? list.size() : 1;
                int max = Math.max(buildOperands.length, buildOperands2.length) * size2;
                StringBuilder repeatJoin = SqlUtil.repeatJoin(" UNION ", new StringBuilder().append("SELECT document_key, directional_value FROM index_entries WHERE index_id = ? AND uid = ? AND array_value = ? AND directional_value ").append(str2).append(" ? AND directional_value ").append(str3).append(" ? "), max);
                if (buildOperands3 != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT document_key, directional_value FROM (").append((CharSequence) repeatJoin);
                    sb.append(") WHERE directional_value NOT IN (").append(SqlUtil.repeatJoin(", ", "?", buildOperands3.length));
                    sb.append(")");
                    repeatJoin = sb;
                }
                int size3 = max / (list != null ? list.size() : 1);
                // Five bind values per clause, in placeholder order: index id, user id, encoded
                // array value, lower operand and upper operand. The exclusion values follow them.
                // Without array values, the array_value slot gets the shared empty byte array.
                Object[] objArr = new Object[(buildOperands3 != null ? buildOperands3.length : 0) + (max * 5)];
                int i4 = 0;
                for (int i5 = 0; i5 < max; i5++) {
                    objArr[i4] = Integer.valueOf(i3);
                    int i6 = i4 + 2;
                    objArr[i4 + 1] = indexManager2.userId;
                    int i7 = i4 + 3;
                    byte[] bArr = IndexManager.EMPTY_BYTES;
                    if (list != null) {
                        Value value3 = (Value) list.get(i5 / size3);
                        // Encodes the array value and copies only the written prefix of the
                        // writer's buffer, up to its position.
                        KeyEncoder keyEncoder = new KeyEncoder();
                        Queries begin = keyEncoder.begin(1);
                        Context2.encodeValue(value3, begin);
                        begin.finish();
                        OrderedCodeWriter orderedCodeWriter = keyEncoder.writer;
                        byte[] copyOf = Arrays.copyOf(orderedCodeWriter.buffer, orderedCodeWriter.position);
                        bArr = copyOf;
                    }
                    objArr[i6] = bArr;
                    int i8 = i4 + 4;
                    int i9 = i5 % size3;
                    objArr[i7] = buildOperands[i9];
                    i4 += 5;
                    objArr[i8] = buildOperands2[i9];
                }
                if (buildOperands3 != null) {
                    for (Object obj : buildOperands3) {
                        objArr[i4] = obj;
                        i4++;
                    }
                }
                // The SQL text goes first and the arguments after it. They are then split: the
                // text joins the per-candidate query list and the arguments join the shared bind
                // list, so bind order follows UNION order.
                ArrayList arrayList5 = new ArrayList();
                arrayList5.add(repeatJoin.toString());
                arrayList5.addAll(Arrays.asList(objArr));
                Object[] array = arrayList5.toArray();
                arrayList.add(String.valueOf(array[0]));
                bindArgs.addAll(Arrays.asList(array).subList(1, array.length));
            }
            StringBuilder sb2 = new StringBuilder();
            // The final ORDER BY direction follows the target's last orderBy: kind 1 keeps "asc ",
            // any other kind gives "desc ".
            sb2.append(TextUtils.join(" UNION ", arrayList)).append("ORDER BY directional_value, document_key ");
            List list2 = indexTarget.orderBys;
            long j = indexTarget.limit;
            if (!MoveLists.isSameKind(((OrderBy) list2.get(list2.size() - 1)).direction, 1)) {
                str = "desc ";
            }
            sb2.append(str);
            // DISTINCT keeps one row per document key even when several scans, such as two array
            // values, return the same document. LIMIT is added only for a real limit.
            String concat = HashHelper.concat("SELECT DISTINCT document_key FROM (", sb2.toString(), ")");
            if (j != -1) {
                StringBuilder sb3 = new StringBuilder(concat);
                sb3.append(" LIMIT ").append(j);
                concat = sb3.toString();
            }
            // Example: 6 clauses give 30 arguments plus the exclusions, well under the 1000
            // ceiling checked here.
            ResultKt.require(bindArgs.size() < 1000, "Cannot perform query with more than 999 bind elements");
            GameResultBinding compileStatement = indexManager2.database.compileStatement(concat);
            compileStatement.bindArgs(bindArgs.toArray());
            ArrayList arrayList6 = new ArrayList();
            Cursor executeQuery = compileStatement.executeQuery();
            // The cursor is closed on both paths. If the read fails, any error from close is
            // attached to the original error as suppressed.
            try {
                while (executeQuery.moveToNext()) {
                    DocumentKey fromPath = DocumentKey.fromPath(executeQuery.getString(0));
                    arrayList6.add(new DocumentRef(fromPath));
                }
            } catch (Throwable th) {
                if (executeQuery != null) {
                    try {
                        executeQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            executeQuery.close();
            Logger5.log(1, "s46", "Index scan returned %s documents", arrayList6.size());
            matchingKeys = arrayList6;
        }
        // Keys left null by a candidate without an index in the second pass fail this requirement.
        ResultKt.require(matchingKeys != null, "index manager must return results for partial and full indexes.");
        SortedMapBase fetchDocuments = ((ChildDrmEventListener) this.primary).fetchDocuments(matchingKeys);
        IndexManager indexManager3 = (IndexManager) this.secondary;
        indexManager3.getClass();
        // The offset is built only from candidates that have an index. Its version feeds the
        // staleness check in shouldFetchMore.
        ArrayList arrayList7 = new ArrayList();
        for (IndexTarget indexTarget6 : (List<IndexTarget>) indexManager3.candidateIndexes(indexTarget)) {
            IndexMatch indexFor3 = indexManager3.indexFor(indexTarget6);
            if (indexFor3 != null) {
                arrayList7.add(indexFor3);
            }
        }
        IndexOffset buildOffset = IndexManager.buildOffset(arrayList7);
        ResultSet filterMatching = filterMatching(query, fetchDocuments);
        // When a limited result may be incomplete, the query reruns with an unlimited copy of the
        // target.
        if (shouldFetchMore(query, matchingKeys.size(), filterMatching, buildOffset.version)) {
            return queryWithIndexes(new CollectionQuery(target.withLimit(-1L)));
        }
        return applyMutations(filterMatching, query, buildOffset);
    }

    /**
     * Unregisters only while flag is true, and clears it so that a second call does nothing.
     */
    public void unregister() {
        ConnectivityReceiver connectivityReceiver = (ConnectivityReceiver) this.secondary;
        Context context = (Context) this.primary;
        if (this.flag) {
            context.unregisterReceiver(connectivityReceiver);
            this.flag = false;
        }
    }

    /**
     * Uses primary as the lock. The future is stored only while flag is false, so one that arrives
     * after the flag is set is not kept.
     */
    public void setFuture(ScheduledFuture scheduledFuture) {
        synchronized (this.primary) {
            if (!this.flag) {
                this.secondary = scheduledFuture;
            }
        }
    }

    public void notifyTransport(boolean z) {
        TransportManager transportManager = (TransportManager) this.secondary;
        // The notification runs on the manager's executor, not on the caller's thread.
        transportManager.executor.execute(new NotifyTask(transportManager, (TransportEntry) this.primary, z, 0));
    }

    /**
     * Logs the reason, then sets flag before scheduling the shutdown task, because
     * onTransportTerminated checks that flag.
     */
    public void shutdownTransport(ShutdownReason shutdownReason) {
        TransportManager transportManager = (TransportManager) this.secondary;
        transportManager.transitionState.logEvent(2, "{0} SHUTDOWN with {1}", ((TransportEntry) this.primary).info(), TransportManager.describe(shutdownReason));
        this.flag = true;
        transportManager.executor.execute(new Task2(this, shutdownReason, false, 27));
    }

    /**
     * Requires a prior shutdownTransport. Logs, removes the entry's connection from the registry
     * by id and posts a false notification. When no tasks are pending, it posts the terminate
     * task.
     */
    public void onTransportTerminated() {
        CommonUtils.checkStateMessage("transportShutdown() must be called before transportTerminated().", this.flag);
        TransportManager transportManager = (TransportManager) this.secondary;
        TransitionState transitionState = transportManager.transitionState;
        Object[] objArr = new Object[1];
        TransportEntry transportEntry = (TransportEntry) this.primary;
        objArr[0] = transportEntry.info();
        transitionState.logEvent(2, "{0} Terminated", objArr);
        transportManager.registry.connections.remove(Long.valueOf(transportEntry.info().id));
        Executor executor = transportManager.executor;
        executor.execute(new NotifyTask(transportManager, transportEntry, false, 0));
        Iterator it = transportManager.pendingTasks.iterator();
        if (!it.hasNext()) {
            executor.execute(new TerminateTask(this, 1));
            return;
        }
        if (it.next() == null) {
            transportEntry.getAttributes();
            throw null;
        }
        Exceptions.unreachable();
    }

    /**
     * Ignored while flag is set. Otherwise the loader stops loading only when it matches the given
     * typeface.
     */
    public void applyTypeface(Typeface typeface) {
        if (!this.flag) {
            FontLoader fontLoader = ((TypefaceHolder) this.secondary).loader;
            if (fontLoader.matchesTypeface(typeface)) {
                fontLoader.setLoading(false);
            }
        }
    }

    /**
     * Resolves the offset through the manager. Any result that differs from the stored value
     * clears flag, so a later release no longer applies it. Selection mode becomes Cursor for a
     * collapsed result and Selection otherwise.
     */
    public long seekCursor(TextFieldValue textFieldValue, long j, boolean z, OffsetMap offsetMap) {
        long resolveOffset;
        TextFieldManager textFieldManager = (TextFieldManager) this.secondary;
        resolveOffset = textFieldManager.resolveOffset(textFieldValue, j, z, false, offsetMap, false, null);
        if (!TimeStamp.matchesValue((TimeStamp) this.primary, resolveOffset)) {
            this.flag = false;
        }
        textFieldManager.setSelectionMode(TimeStamp.isCollapsedValue(resolveOffset) ? SelectionMode.Cursor : SelectionMode.Selection);
        return resolveOffset;
    }

    /**
     * Empty names always fail. Names that both start and end with "__" fail only when
     * isValidSource is true. Example: "__x__" and "__" fail for source kinds 0 to 2 and pass for
     * kinds 3 and 4.
     */
    public void validateFieldName(String str) {
        if (str.isEmpty()) {
            throw invalidData("Document fields must not be empty");
        }
        if (isValidSource() && str.startsWith("__") && str.endsWith("__")) {
            throw invalidData("Document fields cannot begin and end with \"__\"");
        }
    }
}
