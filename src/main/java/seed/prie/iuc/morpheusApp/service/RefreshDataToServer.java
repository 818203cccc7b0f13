/*
 * Listens for connectivity-change broadcasts and, when a network is reported available, starts the
 * services that re-sync server data into local storage. The stored "IS_STUDENT" flag picks between
 * five student services and two teacher services. If no flag is stored, nothing is started.
 */
package seed.prie.iuc.morpheusApp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import seed.prie.iuc.morpheusApp.tools.Storage;

public class RefreshDataToServer extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d("NetworkCheckReceiver", "NetworkCheckReceiver invoked...");
            // A missing extra defaults to false, so the broadcast then counts as connected.
            boolean noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (!noConnectivity) {
                Log.d("NetworkCheckReceiver", "connected");
                String isStudent=Storage.getString("IS_STUDENT");
                if (isStudent!=null){
                    // Boolean.valueOf is true only for "true" in any letter case; a stored "1" or
                    // "yes" takes the teacher branch.
                    if (Boolean.valueOf(isStudent)){
                        // Each start returns at once. ServiceDetailsInscription reads its ids from
                        // Storage as they already stand, not from results of the services started
                        // before it.
                        context.startService(new Intent(context, ServiceAnneeAcademiqueEtudiant.class));
                        context.startService(new Intent(context, ServiceClasseEtudiant.class));
                        context.startService(new Intent(context, ServiceListPayementEtudiant.class));
                        context.startService(new Intent(context, ServiceInscriptionEtudiant.class));
                        context.startService(new Intent(context, ServiceDetailsInscription.class));

                    }else{
                        context.startService(new Intent(context, ServiceTypeRequeteEnseignant.class));

                        context.startService(new Intent(context, ServiceAnneeAcademiqueEns.class));
                    }
                }
            } else {
                Log.d("NetworkCheckReceiver", "disconnected");
            }
        }
    }

}
