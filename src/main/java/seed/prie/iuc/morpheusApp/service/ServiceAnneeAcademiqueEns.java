/*
 * Fetches the current academic year for a teacher and stores its numeric id and code in Storage
 * under "ID_ANNEE_ACADEMIQUE" and "ANNEE_ACADEMIQUE". Each start command launches a fresh
 * background task, and the task hands a callback to the web-service singleton.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import seed.prie.iuc.morpheusApp.entities.EtdAnneeAcademique;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceAnneeAcademiqueEns extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new task runs on every start command, so repeated starts send repeated requests.
        new PostAsyncAnneeAcademique().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Being static, the task holds no reference to the service instance.
     */
    private static class PostAsyncAnneeAcademique extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void... voids) {
            ImplementationWebServiceMorpheus.getInstance().getAnneeAcademique(new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique> value) {
                    // A null response leaves the stored values untouched. The id is stored as
                    // text, so an id of 12 is saved as "12".
                    if (value!=null){

                        Storage.setString("ID_ANNEE_ACADEMIQUE",String.valueOf(value.EtdAnneeAcademique.getIdAnneeacademique()));
                        Storage.setString("ANNEE_ACADEMIQUE",value.EtdAnneeAcademique.getCodeAnneeacademique());

                    }
                }

                @Override
                public void error(Throwable e) {

                    // String.valueOf turns a null message into "null", so the logger always gets a
                    // non-null string.
                    Log.e("YEAR ERROR",String.valueOf(e.getMessage()));

                }
            });
            return null;
        }
    }


}
