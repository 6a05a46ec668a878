/*
 * Scores a track format against a request's preferred languages and role flags, then orders
 * candidates by those scores. The constructor computes every field once, including an eligibility
 * flag, and compareTo chains the fields in a fixed priority so that sorting ranks candidates.
 */
package unnamed;

public final class FormatCandidate extends TrackCandidate implements Comparable {
    public final boolean isFormatSupported;
    public final int roleMatchCount;
    public final int matchIndex;
    public final boolean isDefault;
    public final boolean isForced;
    public final boolean hasAccessibility;
    public final int nameMatchScore;
    public final int matchQuality;
    public final int selectionEligibility;

    public FormatCandidate(int i, TaskRequest rd, int i2, TaskContext request, int i3, String str) {
        super(i, rd, i2);
        int i4 = 0;
        this.isFormatSupported = RendererSupport.isSupported(i3, false);
        int i5 = this.apacheBackedFormat.selectionFlags;
        ImmutableList immutableList = request.preferredLanguages;
        this.isDefault = (i5 & 1) != 0;
        this.isForced = (i5 & 2) != 0;
        // An empty preference list becomes a single empty string, so the loop below still scores
        // the format once.
        if (immutableList.isEmpty()) {
            immutableList = ImmutableList.of("");
        }
        int i6 = Integer.MAX_VALUE;
        int i8 = 0;
        // Stops at the first preferred language with a positive score; scores 0 then 3 give
        // matchIndex 1 and matchQuality 3. With no positive score, matchIndex is Integer.MAX_VALUE
        // and matchQuality is 0.
        while (true) {
            if (i8 >= immutableList.size()) {
                i8 = Integer.MAX_VALUE;
                i6 = 0;
                break;
            } else {
                i6 = FormatSupport.languageScore(this.apacheBackedFormat, (String) immutableList.get(i8), false);
                if (i6 > 0) {
                    break;
                } else {
                    i8++;
                }
            }
        }
        this.matchIndex = i8;
        this.matchQuality = i6;
        int i9 = this.apacheBackedFormat.roleFlags;
        int i10 = request.preferredRoleFlags;
        FormatOrdering formatOrdering = FormatSupport.FORMAT_ORDERING;
        // Identical nonzero role flags count as a full match (Integer.MAX_VALUE); otherwise shared
        // bits are counted, so 0b0110 against 0b0011 gives 1.
        this.roleMatchCount = (i9 == 0 || i9 != i10) ? Integer.bitCount(i9 & i10) : Integer.MAX_VALUE;
        this.hasAccessibility = (this.apacheBackedFormat.roleFlags & 1088) != 0;
        boolean j = FormatSupport.normalizeLanguage(str) == null;
        int a = FormatSupport.languageScore(this.apacheBackedFormat, str, j);
        this.nameMatchScore = a;
        // Eligible if a language matched, or no languages were requested and roles overlap, or the
        // track is default, or it is forced with a positive name score.
        if (i6 > 0 || (request.preferredLanguages.isEmpty() && this.roleMatchCount > 0) || this.isDefault || (this.isForced && a > 0)) {
            i4 = 1;
        }
        this.selectionEligibility = (RendererSupport.isSupported(i3, request.allowExceedsCapabilities) && i4 != 0) ? 1 : 0;
    }

    @Override
    public final int getSelectionEligibility() {
        return this.selectionEligibility;
    }

    @Override
    public final boolean isCompatibleWith(TrackCandidate other) {
        FormatCandidate candidate = (FormatCandidate) other;
        return false;
    }

    @Override
    public final int compareTo(Object other) {
        return compareCandidate((FormatCandidate) other);
    }

    /**
     * The first differing field decides: support, then a lower matchIndex, matchQuality,
     * roleMatchCount, default, forced and name score.
     */
    public final int compareCandidate(FormatCandidate selectionCandidate) {
        boolean z2 = this.isFormatSupported;
        boolean z3 = selectionCandidate.isFormatSupported;
        final ComparisonChain cc = ComparisonChain.START.compareFalseFirst(z2, z3);
        Ordering natural = Ordering.NATURAL;
        Ordering reverse = Ordering.REVERSE;
        final ComparisonChain b = cc.compare(this.matchIndex, selectionCandidate.matchIndex, reverse);
        final ComparisonChain a = b.compare(this.matchQuality, selectionCandidate.matchQuality);
        final ComparisonChain a2 = a.compare(this.roleMatchCount, selectionCandidate.roleMatchCount);
        final ComparisonChain c = a2.compareFalseFirst(this.isDefault, selectionCandidate.isDefault);
        // When a language matched, the forced flag compares in reverse, so a non-forced track
        // compares greater; otherwise a forced one does.
        final ComparisonChain b2 = c.compare(this.isForced, selectionCandidate.isForced, this.matchQuality != 0 ? reverse : natural);
        final ComparisonChain a3 = b2.compare(this.nameMatchScore, selectionCandidate.nameMatchScore);
        // Accessibility breaks a remaining tie only when no role flags overlap.
        if (this.roleMatchCount == 0) {
            return a3.compareTrueFirst(this.hasAccessibility, selectionCandidate.hasAccessibility).result();
        }
        return a3.result();
    }
}
