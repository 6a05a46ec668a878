/*
 * Relays connection results for one API client back to its GoogleApiManager.
 * onReportServiceBinding does not act directly: it posts a ConnectionFailedTask wrapping this
 * listener and the result through the manager. notifyClientFailure looks up the manager's entry
 * for this listener's ApiKey and hands the result to it. The account accessor, scopes and reported
 * flag start null or false, and nothing here sets them.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabk;
import com.google.android.gms.common.api.internal.zacl;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Objects;
import java.util.Set;

public final class ClientConnectionListener implements BaseGmsClient.ConnectionProgressReportCallbacks, zacl {
    public final Api.Client client;
    public final ApiKey apiKey;
    public IAccountAccessor accountAccessor;
    public Set scopes;
    public boolean connectionReported;

        public final GoogleApiManager apiManager;
        public ClientConnectionListener(GoogleApiManager manager, Api.Client client, ApiKey apiKey) {
            // A null manager fails here with NullPointerException rather than later, when a result
            // is posted.
            this.apiManager = Objects.requireNonNull(manager);
            this.accountAccessor = null;
            this.scopes = null;
            this.connectionReported = false;
            this.client = client;
            this.apiKey = apiKey;
        }

        @Override
        public final void onReportServiceBinding(ConnectionResult result) {
            apiManager.n.post(new ConnectionFailedTask(this, result));
        }

        public final void notifyClientFailure(ConnectionResult result) {
            zabk managerApiInfo = (zabk) apiManager.j.get(apiKey);
            // If the manager has no entry for this key, the result is not passed on.
            if(managerApiInfo != null){
                managerApiInfo.k(result);
            }
        }
    }
