/*
 * Replaces the locally stored request types with those returned by the web service each time the
 * service is started. It calls the web service directly from onStartCommand, with no AsyncTask. On
 * success it waits 3000 ms, then deletes all stored EtdVueTypeRequete rows and saves each returned
 * one. A failure is ignored and leaves the stored rows unchanged.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.entities.EtdVueTypeRequete;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceTypeRequeteEnseignant extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ImplementationWebServiceMorpheus.getInstance().getListTypeRequete(new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueTypeRequete>>>() {
            @Override
            public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueTypeRequete>> response) {
                    // new Handler() attaches to the Looper of the thread running success, so the
                    // delete and save run on that thread 3 seconds later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EtdVueTypeRequete.deleteAll(EtdVueTypeRequete.class);
                            for (int i = 0; i < response.EtdVueTypeRequete.size(); i++) {
                                response.EtdVueTypeRequete.get(i).save();
                            }
                        }
                    }, 3000);


            }

            @Override
            public void error(Throwable t) {

            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
