/*
 * Lists a contract's teaching sessions for one period, with the screen held in landscape. onCreate
 * takes the period id and code from the intent extras and the contract id from Storage, shows the
 * period code and a loading toast, then starts PostAsyncListingCours with the contract id first
 * and the period id second. The service callback builds a ListingCoursAdapter over the returned
 * sessions and sets it on the ListView, or shows a no_listing dialog that closes the screen when
 * the response is null. The adapter fills one row per session and colors it by whether the session
 * has a clock-in date.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.PaVueVacationWs;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EnsListingCoursActivity extends AppCompatActivity {

    private ListView listViewVacation;

    /**
     * Period code from the intent extra codePeriode, shown in the header.
     */
    String codePeriode;

    /**
     * Replaced by the service's list on success; the adapter is built over it.
     */
    ArrayList<PaVueVacationWs> arrayListVacation = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces landscape for this screen before its layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_ens_listing_cours);

        listViewVacation = findViewById(R.id.ListViewListing);


        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The starting intent must carry extras: idPeriode is sent to the service and codePeriode
        // is shown, and b is null when the intent has no extras at all.
        Bundle b = getIntent().getExtras();
        String idPeriode = b.getString("idPeriode");
        codePeriode = b.getString("codePeriode");

        TextView txtPeriode = (TextView) findViewById(R.id.TextViewPeriode);
        // Contract id saved in Storage under ID_CONTRAT.
        String idContract = Storage.getString("ID_CONTRAT");

        txtPeriode.setText(codePeriode);

        TastyToast.makeText(this, getString(R.string.loading_vacation), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
        // Argument order matters: doInBackground reads the contract id from params[0] and the
        // period id from params[1].
        new PostAsyncListingCours().execute(idContract, idPeriode);

    }

    /**
     * Requests the sessions for a contract and a period; the ListView is filled by the service
     * callback, as this task does not override onPostExecute.
     */
    private class PostAsyncListingCours extends AsyncTask<String, String, ArrayList<PaVueVacationWs>> {

        @Override
        protected ArrayList<PaVueVacationWs> doInBackground(String... params) {

            String idContrat = params[0];
            String idPeriode = params[1];

            ArrayList<PaVueVacationWs> listVacation = new ArrayList<>();

            ImplementationWebServiceMorpheus.getInstance().getListingCours(idContrat, idPeriode, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueVacationWs>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueVacationWs>> response) {
                    // For a non-null response, a new adapter is built over its session list and
                    // set on the ListView.
                    if (response != null) {
                        arrayListVacation = response.PaVueVacationWs;

                        ListingCoursAdapter adapter = new ListingCoursAdapter(EnsListingCoursActivity.this, arrayListVacation);
                        adapter.notifyDataSetChanged();

                        listViewVacation.setAdapter(adapter);


                    } else {
                        // For a null response, the list is cleared and no_listing is shown;
                        // closing the dialog finishes the activity.
                        listViewVacation.setAdapter(null);

                        ViewDialog alert = new ViewDialog();
                        alert.showDialogWithActionOnClose(EnsListingCoursActivity.this, getString(R.string.information), getString(R.string.no_listing), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                }

                @Override
                public void error(Throwable error) {
                    // A reply without a body comes here as a plain Throwable, then to success(null),
                    // which shows no_listing. A call that failed (an Exception) only comes here.
                    if (error instanceof Exception)
                        TastyToast.makeText(EnsListingCoursActivity.this, getString(R.string.error_occured), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });

            // Returns the empty local list; the data reaches the screen only through the callback.
            return listVacation;

        }


    }


    /**
     * Adapter over the session list. It inflates its own row layout in getView, so the resource id
     * 0 passed to ArrayAdapter is never used for inflation.
     */
    public class ListingCoursAdapter extends ArrayAdapter<PaVueVacationWs> {
        private List<PaVueVacationWs> vacationsList;
        private Context mContext;

        ListingCoursAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<PaVueVacationWs> list) {
            super(context, 0, list);
            mContext = context;
            vacationsList = list;
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            View listItem = convertView;
            // Reuses a recycled row when the ListView passes one; only a null convertView inflates
            // adapter_listing_periodique.
            if (listItem == null)
                listItem = LayoutInflater.from(mContext).inflate(R.layout.adapter_listing_periodique, parent, false);

            // Reads from the list given at construction, the same list that ArrayAdapter holds.
            PaVueVacationWs currentVacation = vacationsList.get(position);

            LinearLayout layout_vacation = listItem.findViewById(R.id.layout_vacation);

            TextView txtCours = listItem.findViewById(R.id.Cours);
            txtCours.setText(currentVacation.getObjetVacation());

            TextView txtDate = listItem.findViewById(R.id.dateCours);
            txtDate.setText(currentVacation.getDateVacation());

            TextView txtPeriodeCours = listItem.findViewById(R.id.periode);
            txtPeriodeCours.setText(currentVacation.getCodePeriodeCours());

            TextView txtHeureDebut = listItem.findViewById(R.id.heureDebut);
            txtHeureDebut.setText(currentVacation.getHeuredebutEff());

            TextView txtHeureFin = listItem.findViewById(R.id.heureFin);
            txtHeureFin.setText(currentVacation.getHeurefinEff());

            TextView txtPeriodePaiement = listItem.findViewById(R.id.periodePaiement);
            txtPeriodePaiement.setText(currentVacation.getCodePeriodeVal());

            TextView txtDuree = listItem.findViewById(R.id.duree);
            txtDuree.setText(currentVacation.getDuree());

            TextView txtStatus = listItem.findViewById(R.id.statut);
            // Shows the validation value as text, exactly as the service returned it.
            txtStatus.setText(currentVacation.getValiderVacation());

            TextView txtDateValidation = listItem.findViewById(R.id.dateValidation);
            // A session with a clock-in date is shown green with that date. Otherwise it is red,
            // with no date. Both branches set the background and the date, so a recycled row never
            // keeps its previous color or date.
            if (currentVacation.getDatePointage() != null) {
                layout_vacation.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_500));
                txtDateValidation.setText(currentVacation.getDatePointage());
            }
            else {
                layout_vacation.setBackgroundColor(mContext.getResources().getColor(R.color.md_red_500));
                txtDateValidation.setText("");
            }

            return listItem;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
