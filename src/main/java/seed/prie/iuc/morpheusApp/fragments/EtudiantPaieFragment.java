/*
 * Shows a student's tuition payment summary and a list of individual payments, first from locally
 * stored records and then from the web service. onCreateView draws whatever inscription and
 * payment records are already stored, then starts PostAsyncInscription. That task's callback
 * replaces the stored inscriptions, redraws, and starts PostAsyncListPayement, whose callback
 * replaces the stored payments and redraws again. AfficherInformationPayement is the one drawing
 * routine: it saves the payments it receives, rebuilds the rows the payments button shows in a
 * bottom sheet, and fills the amounts and paid percentage from the first stored inscription.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.entities.ScoVuePaiementDetailsWS;
import seed.prie.iuc.morpheusApp.tools.BottomSheetListView;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class EtudiantPaieFragment extends Fragment {
    private View rootView;
    /**
     * Secondary layout that supplies the title and list view set up by
     * AfficherInformationPayement; it is inflated separately from rootView.
     */
    private View payementView;
    /**
     * Logged-in person read from Storage; its id is sent to both web service calls, so
     * onCreateView requires a "PERSONNE" entry to be present.
     */
    private RhPersonnel rhPersonnel = null;
    TextView txtProgress, txtStatutPension;
    /**
     * Paid share of the expected amount, from 0 upward; it is recomputed on each redraw and stays
     * 0 while no inscription is stored.
     */
    int pStatus = 0;
    CircularProgressBar circularProgressBar;
    ListView listViewDetailPayement;

    /**
     * Rows for the payments list, keyed by the same three names the adapter maps to views; each
     * AfficherInformationPayement call replaces it with a new list.
     */
    ArrayList<HashMap<String, String>> ArraylistPayement;

    public static EtudiantPaieFragment getInstance() {
        return new EtudiantPaieFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both layouts are inflated without a parent; only rootView is returned and placed on
        // screen.
        rootView = inflater.inflate(R.layout.fragment_etudiant_payement, null);
        // Locks the hosting activity to portrait; requireNonNull throws at once if the fragment is
        // not attached.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        payementView = inflater.inflate(R.layout.fragment_list_default, null);
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);
        Button btnPayment = rootView.findViewById(R.id.btnListPayment);
        txtProgress = rootView.findViewById(R.id.text_progress);
        txtStatutPension = rootView.findViewById(R.id.statutPension);

        String statut = Storage.getString("STATUT_PENSION");
        // With no stored status the label keeps its layout text and colour. Only the exact value
        // "PENSION NON SOLDEE" turns it red; any other value turns it green.
        if (statut != null) {
            if (statut.equals("PENSION NON SOLDEE"))
                txtStatutPension.setTextColor(getResources().getColor(R.color.md_red_500));
            else
                txtStatutPension.setTextColor(getResources().getColor(R.color.md_green_A700));
            txtStatutPension.setText(statut);
        }
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is built on each click, so it reads whichever ArraylistPayement the
                // latest redraw produced rather than the list present when the listener was set.
                SimpleAdapter adapter = new SimpleAdapter(rootView
                        .getContext(), ArraylistPayement,
                        R.layout.adapter_list_payement,
                        new String[]{"DatePayement", "MontantPayement",  "ModePayement"},
                        new int[]{R.id.DatePayement, R.id.MontantPayement, R.id.ModePayement}) {
                };

                @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.bottom_sheet_view, null);

                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(rootView.getContext());

                BottomSheetListView listViewShw = mView.findViewById(R.id.listViewBtmSheet);
                listViewShw.setAdapter(adapter);

                mBottomSheetDialog.setContentView(mView);
                mBottomSheetDialog.show();
            }
        });

        // First draw from stored records only, so the screen has content before any network
        // answer; this call also sets pStatus, which the progress bar below uses.
        AfficherInformationPayement((ArrayList<ScoVuePaiementDetailsWS>) ScoVuePaiementDetailsWS.listAll(ScoVuePaiementDetailsWS.class));

        //Récupération de l'inscription de l'etudiant
        new PostAsyncInscription().execute(String.valueOf(rhPersonnel.getIdPers()));


        // The bar animates over three seconds to the pStatus computed from stored data by the draw
        // above; later redraws update only the percentage text.
        circularProgressBar = rootView.findViewById(R.id.circular_progress);
        circularProgressBar.setColor(ContextCompat.getColor(rootView.getContext(), R.color.md_green_A700));
        circularProgressBar.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.md_red_300));
        circularProgressBar.setBackgroundProgressBarWidth(20f);
        circularProgressBar.setProgressWithAnimation(pStatus, 3000);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("SetTextI18n")
    private void AfficherInformationPayement(ArrayList<ScoVuePaiementDetailsWS> listPayerInscrEtudiant) {

        // Resets the list view and dialog title and starts a fresh row list, so an empty or null
        // input leaves ArraylistPayement empty rather than stale.
        listViewDetailPayement = payementView.findViewById(R.id.listViewDefault);
        TextView titre = payementView.findViewById(R.id.title_dialog);
        titre.setText(R.string.payments);
        ArraylistPayement = new ArrayList<HashMap<String, String>>();


        if (listPayerInscrEtudiant != null && listPayerInscrEtudiant.size() != 0) {

            for (int i = 0; i < listPayerInscrEtudiant.size(); i++) {
                // Each payment is saved as it is shown, which is why the callbacks empty the
                // stored payments before calling this method with fresh data.
                listPayerInscrEtudiant.get(i).save();
                HashMap<String, String> datumPayement = new HashMap<>();

                Date d = null;
                String date = listPayerInscrEtudiant.get(i).getDatePaiement();
                // Converts the service's ISO-style timestamp into day/month/year followed by the
                // time. A date in another form is shown as received.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy '-' HH:mm:ss");
                try {
                    // A null or unparseable date leaves d null; the exception is only printed and
                    // the raw string is kept for display.
                    d = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                datumPayement.put("DatePayement", d == null ? date : sdfs.format(d));
                datumPayement.put("MontantPayement", listPayerInscrEtudiant.get(i).getMontant());
                datumPayement.put("ModePayement", listPayerInscrEtudiant.get(i).getTypePaiement());
                ArraylistPayement.add(datumPayement);
            }

        }

        // Informations du payement de l'inscription
        TextView txtClasse= rootView.findViewById(R.id.classe);
        TextView txtBourseMontant = rootView.findViewById(R.id.bourseMontant);
        TextView txtServiceMontant = rootView.findViewById(R.id.serviceMontant);
        TextView txtAttenduMontant = rootView.findViewById(R.id.attenduMontant);
        TextView txtPercuMontant = rootView.findViewById(R.id.percuMontant);
        TextView txtResteMontant = rootView.findViewById(R.id.resteMontant);
        TextView libelleRegimeInscription = rootView.findViewById(R.id.libelleRegime);

        // The summary always comes from stored inscriptions, not from the payments passed in, so
        // it reflects whatever the inscription callback last saved.
        ArrayList<ScoVueInscription> listInscr = (ArrayList<ScoVueInscription>) ScoVueInscription.listAll(ScoVueInscription.class);

        if (listInscr != null && listInscr.size() != 0){
            String classe = null, regimeInscr = null;
            int bourse = 0, service = 0, montantAttendue = 0, montantVerse = 0, montantRestant = 0;

            // Si l'etudiant n'a qu'une seule inscription
            if (listInscr.size() == 1) {
                classe = listInscr.get(0).getClasse();
                // The amounts must be plain integer strings; parseInt throws NumberFormatException
                // on anything else, including null.
                bourse = Integer.parseInt(listInscr.get(0).getNetReduit());
                service = Integer.parseInt(listInscr.get(0).getService());
                montantAttendue = Integer.parseInt(listInscr.get(0).getMontantAttendu());
                montantVerse = Integer.parseInt(listInscr.get(0).getMontanrVerse());
                montantRestant = Integer.parseInt(listInscr.get(0).getMontantRestant());

                regimeInscr = String.format("%s %s", rootView.getResources().getText(R.string.regime), listInscr.get(0).getRegime());
            } else {
                // Si l'etudiant a plusieurs inscription
                for (int i = 0; i < listInscr.size(); i++) {
                    // Index 0 is the only one read, the same record the single-inscription branch
                    // uses.
                    if (i == 0) {
                        classe = listInscr.get(i).getClasse();
                        bourse = Integer.parseInt(listInscr.get(i).getNetReduit());
                        service = Integer.parseInt(listInscr.get(i).getService());
                        montantAttendue = Integer.parseInt(listInscr.get(i).getMontantAttendu());
                        montantVerse = Integer.parseInt(listInscr.get(i).getMontanrVerse());
                        montantRestant = Integer.parseInt(listInscr.get(i).getMontantRestant());
                        regimeInscr = String.format("%s %s", rootView.getResources().getText(R.string.regime), listInscr.get(i).getRegime());
                    } else {
                        // Only the first inscription is shown; the others are logged.
                        Log.i("2e classe: ", listInscr.get(i).getClasse());
                    }
                }


            }

            txtClasse.setText(classe);
            // Amounts are shown as whole numbers followed by the currency suffix, with no grouping
            // separators.
            txtBourseMontant.setText(bourse + " FCFA");
            txtServiceMontant.setText(service + " FCFA");
            txtAttenduMontant.setText(montantAttendue + " FCFA");
            txtPercuMontant.setText(montantVerse + " FCFA");
            txtResteMontant.setText(montantRestant + " FCFA");

            libelleRegimeInscription.setText(regimeInscr);

            // Pourcentage du montant versé; with nothing expected (e.g. a full scholarship) all is paid
            pStatus = montantAttendue == 0 ? 100 : montantVerse * 100 / montantAttendue;
            txtProgress.setText(this.pStatus + "%");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PostAsyncListPayement extends AsyncTask<String, String, ArrayList<ScoVuePaiementDetailsWS>> {

        @Override
        protected ArrayList<ScoVuePaiementDetailsWS> doInBackground(String... strings) {

            // The value passed in is the person id from rhPersonnel, used here as the matricule
            // for the payment lookup.
            final String matricule = strings[0];
            ArrayList<ScoVuePaiementDetailsWS> ListPayerEtudiant = new ArrayList<ScoVuePaiementDetailsWS>();

            // The list of payments is requested first; if that call reports an error, the
            // single-record variant is tried with the same matricule.
            ImplementationWebServiceMorpheus.getInstance().getListPayementEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVuePaiementDetailsWS>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVuePaiementDetailsWS>> result) {
                    if (result != null) {
                        // Suppression de la table ScoVuePaiementDetailsWS avant d'enregistrer les nouvelles données
                        ScoVuePaiementDetailsWS.deleteAll(ScoVuePaiementDetailsWS.class);

                        // Affichage des informations de paiement
                        AfficherInformationPayement(result.ScoVuePaiementDetailsWS);

                    }
                }

                @Override
                public void error(Throwable exception) {
                    exception.getMessage();

                    // Fallback for a student whose payments come back as one record: it is wrapped
                    // in a one-element list so the same drawing routine applies.
                    ImplementationWebServiceMorpheus.getInstance().getListPayementEtudiantByMatriculeSingle(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVuePaiementDetailsWS>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoVuePaiementDetailsWS> result) {
                            if (result != null) {
                                ArrayList<ScoVuePaiementDetailsWS> list = new ArrayList<>();
                                list.add(result.ScoVuePaiementDetailsWS);

                                // As in the list path, the table is emptied before the display stores the record
                                ScoVuePaiementDetailsWS.deleteAll(ScoVuePaiementDetailsWS.class);
                                AfficherInformationPayement(list);
                            }
                        }

                        @Override
                        public void error(Throwable exception) {
                            // A failure of the fallback as well leaves the stored payments and
                            // screen unchanged.
                            exception.getMessage();
                        }
                    });
                }
            });

            // The returned list is always the empty one created above; results reach the screen
            // only through the callbacks, and onPostExecute does nothing with it.
            return ListPayerEtudiant;
        }

        @Override
        protected void onPostExecute(ArrayList<ScoVuePaiementDetailsWS> result) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PostAsyncInscription extends AsyncTask<String, String, ArrayList<ScoVueInscription>> {

        @Override
        protected ArrayList<ScoVueInscription> doInBackground(String... strings) {

            final String matricule = strings[0];
            ArrayList<ScoVueInscription> listInscriptionEtudiant = new ArrayList<ScoVueInscription>();

            // The single-inscription call is tried first; on error the list call runs instead, so
            // both shapes of answer end in the same stored records.
            ImplementationWebServiceMorpheus.getInstance().getInscriptionEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription> result) {
                    if (result != null) {
                        // Stored inscriptions are replaced rather than merged, keeping the summary
                        // on the latest answer.
                        ScoVueInscription.deleteAll(ScoVueInscription.class);
                        result.ScoVueInscription.save();

                        // Redraws with the new inscription but the payments already stored, then
                        // fetches fresh payments; the inscription therefore always arrives before
                        // the payment refresh starts.
                        AfficherInformationPayement((ArrayList<ScoVuePaiementDetailsWS>) ScoVuePaiementDetailsWS.listAll(ScoVuePaiementDetailsWS.class));

                        new PostAsyncListPayement().execute(String.valueOf(rhPersonnel.getIdPers()));
                    }
                }

                @Override
                public void error(Throwable exception) {
                    exception.getMessage();

                    ImplementationWebServiceMorpheus.getInstance().getListInscriptionEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVueInscription>>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVueInscription>> result) {
                            if (result != null) {
                                ScoVueInscription.deleteAll(ScoVueInscription.class);
                                // Every returned inscription is saved, though the drawing routine
                                // shows only the first and logs the others.
                                for (int i = 0; i < result.ScoVueInscription.size(); i++)
                                    result.ScoVueInscription.get(i).save();

                                AfficherInformationPayement((ArrayList<ScoVuePaiementDetailsWS>) ScoVuePaiementDetailsWS.listAll(ScoVuePaiementDetailsWS.class));

                                new PostAsyncListPayement().execute(String.valueOf(rhPersonnel.getIdPers()));
                            }
                        }

                        @Override
                        public void error(Throwable exception) {
                        }
                    });
                }
            });

            // Always returns the empty list created above; the callbacks carry the real work.
            return listInscriptionEtudiant;
        }

        @Override
        protected void onPostExecute(ArrayList<ScoVueInscription> result) {
        }
    }

}
