/*
 * Lets the user pick one pay period from a list and have its pay slip mailed, or open the course
 * listing for a period. onCreateView first fills the list from periods saved in the local
 * PaVueFicheWs table. When online and a person is stored, it then fetches fresh periods through
 * the web service, and a successful answer replaces the saved periods and rebuilds the list.
 * Tapping a row ticks only that row. The send button finds the ticked row, refuses a second send
 * on the day of the last successful one, and runs PostAsyncFichePeriodeHTML, which downloads the
 * slip as HTML and mails it to the person's address.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.activity.EnsListingCoursActivity;
import seed.prie.iuc.morpheusApp.entities.PaVueFicheWs;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.SendMail;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class EnseignantPaieFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, together with ListViewPeriodePaie, and set back
     * to null by the binding's unbind; both are null before binding.
     */
    @BindView(R.id.btnBulletinPaie)
    Button btnBulletinPaie;
    /**
     * Shown by PostAsyncFichePeriodeHTML in onPreExecute and dismissed in its onPostExecute, so it
     * spans the whole download-and-mail attempt.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.ListViewPeriodePaie)
    ListView ListViewPeriodePaie;


    final private int PAGE_SIZE = 10;
    /**
     * Read from Storage under ID_CONTRAT in onCreateView; the period request below takes its
     * contract id from rhPersonnel.
     */
    String idContrat;
    /**
     * Loaded from Storage under PERSONNE in onCreateView. While it is null, no periods are fetched
     * and PostAsyncFichePeriodeHTML returns false without mailing.
     */
    RhPersonnel rhPersonnel = null;
    /**
     * Backing data for the list adapter. Each map holds the period code under TextViePeriodeFiche
     * and the fiche id, as text, under TextVieIdPeriodeFiche. A server answer clears and refills
     * this same list.
     */
    ArrayList<HashMap<String, String>> arraylistPeriodePaie = new ArrayList<>();
    Button btnListing;
    TextView textViewMessage;

    /**
     * Returns a fresh fragment with no arguments; its data comes from Storage and the local
     * PaVueFicheWs table.
     */
    public static EnseignantPaieFragment getInstance() {
        return new EnseignantPaieFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_enseignant_bulletin_paie, null);
        textViewMessage = rootview.findViewById(R.id.textViewMessage);
        btnListing = rootview.findViewById(R.id.btn_listing);
        idContrat = Storage.getString("ID_CONTRAT");
        // Binding must happen before ListViewPeriodePaie is used below; until then the field is
        // null.
        ButterKnife.bind(this, rootview);
        // Shows the periods saved by the last successful server answer, so the list has content
        // even offline. When the table is empty, no adapter is set here.
        ArrayList<PaVueFicheWs> listPeriodePaie = (ArrayList<PaVueFicheWs>) PaVueFicheWs.listAll(PaVueFicheWs.class);
        int tailleListe = listPeriodePaie.size();
        if (tailleListe > 0) {
            for (int i = 0; i < tailleListe; i++) {
                HashMap<String, String> item = new HashMap<>();

                item.put("TextViePeriodeFiche", listPeriodePaie.get(i).getCodePeriode());
                // The fiche id is stored as text because SimpleAdapter shows each map value in a
                // TextView; SendPaySlipRequest later reads it back from that row view.
                item.put("TextVieIdPeriodeFiche", String.valueOf(listPeriodePaie.get(i).getIdFiche()));

                arraylistPeriodePaie.add(item);
            }
            SimpleAdapter simpleAdapter =
                    new SimpleAdapter(getActivity(), arraylistPeriodePaie, R.layout.adapter_releve_vacation,
                            new String[]{"TextViePeriodeFiche", "TextVieIdPeriodeFiche", "checkboxPeriodeFiche"},
                            new int[]{R.id.TextViePeriodeFiche, R.id.TextVieIdPeriodeFiche, R.id.checkboxPeriodeFiche}) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            // A reused row must not keep the tick of the period it showed before.
                            ((CheckBox) v.findViewById(R.id.checkboxPeriodeFiche)).setChecked(false);
                            Button button = v.findViewById(R.id.btn_listing);
                            TextView idPeriode = v.findViewById(R.id.TextVieIdPeriodeFiche);
                            TextView codePeriode = v.findViewById(R.id.TextViePeriodeFiche);
                            // idP and codeP are read back from the TextViews just bound for this
                            // position, so they match this row even when the row view is a reused
                            // one.
                            String idP = String.valueOf(idPeriode.getText());
                            String codeP = String.valueOf(codePeriode.getText());

                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Connectivity is checked again at tap time, since it may have
                                    // changed after the row was drawn.
                                    if (Tools.isOnline(Objects.requireNonNull(getActivity()))) {
                                        Intent i = new Intent(getActivity(), EnsListingCoursActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("idPeriode", idP);
                                        b.putString("codePeriode", codeP);
                                        i.putExtras(b);
                                        startActivity(i);
                                    } else
                                        TastyToast.makeText(getActivity(), getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                }
                            });
                            return v;
                        }
                    };
            if (ListViewPeriodePaie != null) {
                ListViewPeriodePaie.setAdapter(simpleAdapter);
            }
        }


        // Both the period request below and the later mail read this person, so it is loaded
        // before either can run.
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        // Starts a refresh only when online and a person is stored. The list from the saved
        // periods stays visible until the answer is applied.
        if (Tools.isOnline(Objects.requireNonNull(getActivity()))) {
            TastyToast.makeText(getActivity(), getString(R.string.loading_vacation), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
            if (rhPersonnel != null) {
                new PostAsyncPeriodeVacation().execute(String.valueOf(rhPersonnel.getIdContrat()));
            }
        } else {
            TastyToast.makeText(getActivity(), getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
        return rootview;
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


    /**
     * Finds the first visible row whose checkbox, the row's third child, is ticked, and reads the
     * fiche id from the row's second child. It then sends that single fiche. Only current ListView
     * children are inspected.
     */
    @OnClick(R.id.btnBulletinPaie)
    public void SendPaySlipRequest(Button button) {

        if (Tools.isOnline(Objects.requireNonNull(getActivity()))) {
            int i = 0;
            // i is declared outside the loop so its final value shows whether a ticked row was
            // found. With 5 visible rows and row 2 ticked, break leaves i at 2. With none ticked,
            // i ends at 5 and the select-period toast appears. With no rows, both values are 0 and
            // the same toast appears.
            for (i = 0; i < ListViewPeriodePaie.getChildCount(); i++) {
                if (((CheckBox) ((ViewGroup) ListViewPeriodePaie.getChildAt(i)).getChildAt(2)).isChecked()) {
                    TextView idFichePeriode = (TextView) ((ViewGroup) ListViewPeriodePaie.getChildAt(i)).getChildAt(1);
                    //Appel de la requête
                    Calendar date_de_dernier_envoi = (Calendar)Storage.get("DATE_SEND_MAIL", Calendar.class);
                    // No stored date means no successful send has been recorded yet, so the
                    // request goes ahead.
                    if(date_de_dernier_envoi != null) {
                        Calendar date_actuelle = Calendar.getInstance();
                        int dernier_jour_envoi = date_de_dernier_envoi.get(Calendar.DAY_OF_YEAR);
                        int jour_actuel = date_actuelle.get(Calendar.DAY_OF_YEAR);
                        // Day of year and year must both match to block a send. If the last send
                        // was on day 40, a send is refused only while today is day 40 of that same
                        // year. On day 41, or on day 40 of another year, the send proceeds.
                        if (dernier_jour_envoi == jour_actuel && date_de_dernier_envoi.get(Calendar.YEAR) == date_actuelle.get(Calendar.YEAR)) {
                            TastyToast.makeText(getActivity(), getString(R.string.cant_send_vacation), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        } else {
                            new PostAsyncFichePeriodeHTML().execute(idFichePeriode.getText().toString());
                        }
                    }else {
                        new PostAsyncFichePeriodeHTML().execute(idFichePeriode.getText().toString());
                    }
                    // Only the first ticked row is sent, and the select-period check below relies
                    // on this early exit.
                    break;
                }
            }

            if (i == ListViewPeriodePaie.getChildCount()) {
                TastyToast.makeText(getActivity(), getString(R.string.select_period), TastyToast.LENGTH_LONG, TastyToast.INFO);
            }
        } else {
            TastyToast.makeText(getActivity(), getString(R.string.must_be_connected_), TastyToast.LENGTH_SHORT, TastyToast.WARNING);
        }
    }

    /**
     * Gives the list single-choice behaviour by hand: every visible row's checkbox is cleared,
     * then the tapped row's third child is ticked. Ticks are held only by the row views, and
     * getView resets them whenever a row is drawn.
     */
    @OnItemClick(R.id.ListViewPeriodePaie)
    public void getItemClick(AdapterView<?> adapter, View view, int position, long idList) {
        for (int i = 0; i < ListViewPeriodePaie.getChildCount(); i++) {
            CheckBox check = (CheckBox) ((ViewGroup) ListViewPeriodePaie.getChildAt(i)).getChildAt(2);
            check.setChecked(false);
        }
        CheckBox checkBox = (CheckBox) ((ViewGroup) view).getChildAt(2);
        checkBox.setChecked(true);
    }

    /**
     * Fetches the pay periods for the contract id passed as args1[0]. The result is handled
     * entirely inside the web service callback; doInBackground itself always returns null and no
     * onPostExecute is overridden.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncPeriodeVacation extends AsyncTask<String, String, ArrayList<PaVueFicheWs>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<PaVueFicheWs> doInBackground(final String... args1) {
            // This is running in a background thread

            ImplementationWebServiceMorpheus.getInstance().getFicheContratAnnee(args1[0], new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueFicheWs>>>() {
                @Override
                public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueFicheWs>> response) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isAdded()) return;
                            if (response != null) {
                                // The saved table is replaced, not merged. Every stored
                                // PaVueFicheWs row is deleted, and each period in the answer is
                                // saved in the loop, so the next offline start shows exactly this
                                // answer. An answer with an empty list empties both the table and
                                // the list on screen.
                                PaVueFicheWs.deleteAll(PaVueFicheWs.class);
                                // This is the same list object filled in onCreateView, so it is
                                // cleared before refilling to avoid showing each period twice.
                                arraylistPeriodePaie.clear();
                                for (int i = 0; i < response.PaVueFicheWs.size(); i++) {

                                    HashMap<String, String> item = new HashMap<String, String>();

                                    item.put("TextViePeriodeFiche", response.PaVueFicheWs.get(i).getCodePeriode());
                                    item.put("TextVieIdPeriodeFiche", String.valueOf(response.PaVueFicheWs.get(i).getIdFiche()));
                                    arraylistPeriodePaie.add(item);
                                    response.PaVueFicheWs.get(i).save();
                                }

                                // A new adapter with the same row logic as in onCreateView
                                // replaces the one built from the saved periods.
                                SimpleAdapter simpleAdapter =
                                        new SimpleAdapter(getActivity(), arraylistPeriodePaie, R.layout.adapter_releve_vacation,
                                                new String[]{"TextViePeriodeFiche", "TextVieIdPeriodeFiche", "checkboxPeriodeFiche"},
                                                new int[]{R.id.TextViePeriodeFiche, R.id.TextVieIdPeriodeFiche, R.id.checkboxPeriodeFiche}) {

                                            @Override
                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((CheckBox) v.findViewById(R.id.checkboxPeriodeFiche)).setChecked(false);
                                                Button button = v.findViewById(R.id.btn_listing);
                                                TextView idPeriode = v.findViewById(R.id.TextVieIdPeriodeFiche);
                                                TextView codePeriode = v.findViewById(R.id.TextViePeriodeFiche);
                                                final String idP = String.valueOf(idPeriode.getText());
                                                final String codeP = String.valueOf(codePeriode.getText());

                                                button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (Tools.isOnline(Objects.requireNonNull(getActivity()))) {
                                                            Intent i = new Intent(getActivity(), EnsListingCoursActivity.class);
                                                            Bundle b = new Bundle();
                                                            b.putString("idPeriode", idP);
                                                            b.putString("codePeriode", codeP);
                                                            i.putExtras(b);
                                                            startActivity(i);
                                                        } else
                                                            TastyToast.makeText(getActivity(), getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                                    }
                                                });

                                                return v;
                                            }
                                        };
                                if (ListViewPeriodePaie != null) {
                                    ListViewPeriodePaie.setAdapter(simpleAdapter);
                                }
                            }

                        }
                    }, 3000);
                }

                @Override
                public void error(Throwable e) {
                    // A failed request changes nothing: the saved periods and the list on screen
                    // stay as they were.
                    e.getMessage();
                }
            });
            return null;
        }
    }


    /**
     * Mails one pay slip. The argument is the fiche id, and the result tells whether the mail went
     * out. Only a true result records DATE_SEND_MAIL, so a failed attempt does not count against
     * the one-send-per-day rule.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncFichePeriodeHTML extends AsyncTask<String, String, Boolean> {
        @Override
         protected void onPreExecute() {
            // The dialog is shown as not cancelable, so back or outside taps do not close it; only
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.sending_mail), getString(R.string.please_wait), false, false);
        }


        @Override
        protected Boolean doInBackground(final String... args2) {

            // The slip is fetched with a GET. The base address comes from the system property
            // morpheus.fiche.url, with a built-in default. The fiche id is appended directly, so a
            // configured base must already end in the query parameter that takes it.
            String totalFicheHtml = Tools.getMyObject(System.getProperty("morpheus.fiche.url", "http://app.example/Morpheus/resources/Paie/fichehtml?idFiche=")+args2[0], "GET");

            // Without a non-empty address on the stored person, nothing is mailed and the result
            // is false.
            if(rhPersonnel != null && rhPersonnel.getEmail() != null && !rhPersonnel.getEmail().equals("")) {
                try {
                    // Any exception from SendMail becomes false, so onPostExecute shows the
                    // failure toast.
                    return new SendMail().SendMail(getActivity(), rhPersonnel.getEmail(), "Relevés d'heures de vacation", totalFicheHtml);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

         else
            return false;
        }
         @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The dialog is dismissed before either branch, so it closes on success and on failure
            // alike.
            progressDialog.dismiss();

            if(result){
                // The time of this successful send is stored; SendPaySlipRequest compares its day
                // and year with today's before allowing another send.
                Storage.set("DATE_SEND_MAIL", Calendar.getInstance());
                TastyToast.makeText(getActivity(), getString(R.string.mail_sent), TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }else{
                TastyToast.makeText(getActivity(), getString(R.string.mail_not_sent), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
         }
    }


}
