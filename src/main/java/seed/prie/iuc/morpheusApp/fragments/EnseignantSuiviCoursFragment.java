/*
 * Shows a teacher's course follow-up over a date range: one row per course, plus hours planned,
 * done and not done. On first creation it reads the stored period and the locally cached
 * CoursSuivi records, shows them, and then asks the web service for fresh data through onDateSet.
 * If no period is stored, it uses last week instead. Picking a new range also goes through
 * onDateSet, which writes the range into the date fields and starts PostAsyncCoursSuiviEnseignant.
 * Its callbacks turn the response into CoursSuivi objects, rebuild the row maps, replace the local
 * cache, store the period and redraw through setAdapteur. The row list, date fields and counters
 * are shared by all these paths and are carried across recreation in the saved-state bundle.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.CoursSuivi;
import seed.prie.iuc.morpheusApp.entities.EtdVueCoursEnseignant;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

/**
 * Receives the range picked in the date picker through OnDateSetListener. The
 * CalendarPickerController callbacks at the end of the class do nothing.
 */
public class EnseignantSuiviCoursFragment extends Fragment implements CalendarPickerController, DatePickerDialog.OnDateSetListener {
    private final int PAGE_SIZE = 10;
    @BindView(R.id.ListViewSuivi)
    ListView listViewSuivi;

    /**
     * Rows for the list, one map per course, keyed by the same names that setAdapteur binds to
     * views. It is replaced with a new list on every reload and saved whole in
     * onSaveInstanceState.
     */
    ArrayList<HashMap<String, String>> ArraylistCoursSuivi = new ArrayList<>();
    /**
     * Used only to compute the default last-week period when no period is stored.
     */
    Calendar minDateReq;
    Calendar maxDateReq;
    /**
     * Current period shown on screen. Once onDateSet has accepted a range, the months here are
     * 1-based, so they can go straight into the display and stored strings.
     */
    int dayStart;
    int monthSart;
    int yearStart;
    int dayEnd;
    int monthEnd;
    int yearEnd;
    /**
     * Hours done in the period, counted as 2 for each course whose status is done. The planned
     * total is the course count times 2, so 4 courses with 3 done give planned 8, done 6 and not
     * done 2.
     */
    int nombrePointe;
    @BindView(R.id.rootLayoutsuivi)
    RelativeLayout rootLayout;
    @BindView(R.id.TextViewVhNonEffectues)
    TextView textViewNombreNonPointe;

    @BindView(R.id.TextViewVhEffectues)
    TextView textViewNombrePointe;
    @BindView(R.id.TextViewVhPrevu)
    TextView textViewNombreProgramme;
    @BindView(R.id.TextViewPeriode)
    TextView textViewPeriode;
    /**
     * Created in onDateSet and dismissed from the web callbacks, which is why it lives in a field.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public EnseignantSuiviCoursFragment() {

    }

    public static EnseignantSuiviCoursFragment getInstance() {
        return new EnseignantSuiviCoursFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enseignant_suivi, null);

        // Locks the host activity to portrait while this screen is shown. requireNonNull throws if
        // the fragment is not attached.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binds the @BindView fields. Every view access below, including setAdapteur, needs this
        // to have run first.
        ButterKnife.bind(this, view);

        // AfficherSuiviCours adds to this counter without resetting it, so it must start at zero
        // here.
        nombrePointe = 0;
        if (savedInstanceState != null) {
            dayStart = savedInstanceState.getInt("dayOfMonth");
            monthSart = savedInstanceState.getInt("monthOfYear");
            yearStart = savedInstanceState.getInt("year");
            dayEnd = savedInstanceState.getInt("dayOfMonthEnd");
            monthEnd = savedInstanceState.getInt("monthOfYearEnd");
            yearEnd = savedInstanceState.getInt("yearEnd");
            ArraylistCoursSuivi = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("ArraylistCoursSuivi");
            // Months are already 1-based in the saved fields, so the period text is rebuilt
            // exactly as it was before recreation.
            String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
            setAdapteur(ArraylistCoursSuivi, periode,savedInstanceState.getString("VhProgramme"),savedInstanceState.getString("VhEffectue"),savedInstanceState.getString("VhNonEffectue"));

            // Overwrites the label-prefixed text that setAdapteur just wrote with the saved text.
            // The saved text was read from these same views, so it already carries its label.
            textViewNombreProgramme.setText(savedInstanceState.getString("VhProgramme"));
            textViewNombrePointe.setText(savedInstanceState.getString("VhEffectue"));
            textViewNombreNonPointe.setText(savedInstanceState.getString("VhNonEffectue"));
        }else {
            // There is no saved state on first creation, so the data is loaded from the cache and
            // then refreshed from the network.
            AfficherSuiviCours();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick(R.id.btnChoiseDate)
    public void onClickDate(Button view) {
        Calendar now = Calendar.getInstance();
        // The range picker opens on today's date. onDateSet receives both ends of the chosen
        // range.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAutoHighlight(true);
        // The dialog goes into the activity's framework FragmentManager under the tag
        // "Datepickerdialog". onResume looks it up there by the same tag.
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "Datepickerdialog");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();

        // When the activity is recreated while the picker is open, the dialog survives but its
        // listener still points to the old fragment. Setting it again sends the picked range to
        // this instance.
        DatePickerDialog dpd = (DatePickerDialog) Objects.requireNonNull(getActivity()).getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the fields are restored here but the views are normally
        // still unbound at this point.
        if (savedInstanceState != null) {
            dayStart = savedInstanceState.getInt("dayOfMonth");
            monthSart = savedInstanceState.getInt("monthOfYear");
            yearStart = savedInstanceState.getInt("year");
            dayEnd = savedInstanceState.getInt("dayOfMonthEnd");
            monthEnd = savedInstanceState.getInt("monthOfYearEnd");
            yearEnd = savedInstanceState.getInt("yearEnd");
            ArraylistCoursSuivi = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("ArraylistCoursSuivi");
            String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
            // The views are only bound once onCreateView has run
            if (textViewPeriode != null)
                setAdapteur(ArraylistCoursSuivi, periode,savedInstanceState.getString("VhProgramme"),savedInstanceState.getString("VhEffectue"),savedInstanceState.getString("VhNonEffectue"));
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ArraylistCoursSuivi", ArraylistCoursSuivi);
        outState.putInt("dayOfMonth", dayStart);
        outState.putInt("monthOfYear", monthSart);
        outState.putInt("year", yearStart);
        outState.putInt("dayOfMonthEnd", dayEnd);
        outState.putInt("monthOfYearEnd", monthEnd);
        outState.putInt("yearEnd", yearEnd);

        outState.putString("VhProgramme", textViewNombreProgramme.getText().toString());
        outState.putString("VhEffectue", textViewNombrePointe.getText().toString());
        outState.putString("VhNonEffectue", textViewNombreNonPointe.getText().toString());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Repeats the restore after onCreateView, when the views are bound. It rewrites the same
        // fields and texts from the same bundle.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            ArraylistCoursSuivi = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("ArraylistCoursSuivi");
            dayStart = savedInstanceState.getInt("dayOfMonth");
            monthSart = savedInstanceState.getInt("monthOfYear");
            yearStart = savedInstanceState.getInt("year");
            dayEnd = savedInstanceState.getInt("dayOfMonthEnd");
            monthEnd = savedInstanceState.getInt("monthOfYearEnd");
            yearEnd = savedInstanceState.getInt("yearEnd");
            String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
            setAdapteur(ArraylistCoursSuivi, periode,savedInstanceState.getString("VhProgramme"),savedInstanceState.getString("VhEffectue"),savedInstanceState.getString("VhNonEffectue"));
            textViewNombreProgramme.setText(savedInstanceState.getString("VhProgramme"));
            textViewNombrePointe.setText(savedInstanceState.getString("VhEffectue"));
            textViewNombreNonPointe.setText(savedInstanceState.getString("VhNonEffectue"));
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dpd, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Converts to 1-based months for the request strings and fields, so a month index of 0
        // becomes 1 and dateStart reads day-1-year.
        monthOfYear = monthOfYear + 1;
        monthOfYearEnd = monthOfYearEnd + 1;
        String dateStart = dayOfMonth + "-" + monthOfYear + "-" + year;
        String dateEnd = dayOfMonthEnd + "-" + monthOfYearEnd + "-" + yearEnd;
        // The request needs the RhPersonnel stored under "PERSONNE". Without one, nothing happens:
        // no request, no message, and the fields stay as they were.
        final RhPersonnel rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);
        if (rhPersonnel != null) {
            if (Tools.isOnline(rootLayout.getContext())) {
                // The fields are updated only when a request is actually sent. The callbacks read
                // them later to build the period text and to store DATE_DEBUT and DATE_FIN.
                dayStart = dayOfMonth;
                monthSart = monthOfYear;
                this.yearStart = year;
                dayEnd = dayOfMonthEnd;
                monthEnd = monthOfYearEnd;
                this.yearEnd = yearEnd;
                progressDialog = ProgressDialog.show(getActivity(),
                        getResources().getString(R.string.please_wait),
                        getResources().getString(R.string.wait_suivi_cours),
                        true);
                // The user can cancel the dialog to dismiss it; the web callbacks dismiss it when
                // they finish.
                progressDialog.setCancelable(true);
                // The parameter order (teacher id, start, end) must match the order read in
                // doInBackground.
                new EnseignantSuiviCoursFragment.PostAsyncCoursSuiviEnseignant().execute(rhPersonnel.getIdEns().toString(), dateStart, dateEnd);
            } else {
                // When offline, the fields and the list are left unchanged and only a warning is
                // shown.
                TastyToast.makeText(getActivity(), getString(R.string.must_be_connected_), TastyToast.LENGTH_SHORT, TastyToast.WARNING);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAdapteur(ArrayList<HashMap<String, String>> ArraylistCoursSuivi, String periode, String programme, String effectue, String nonEffectue) {

        textViewNombreProgramme.setText(getString(R.string.hv_planned) + " " + programme);
        textViewNombrePointe.setText(getString(R.string.hv_done) + " " + effectue);
        textViewNombreNonPointe.setText(getString(R.string.hv_notdone) + " " + nonEffectue);

        textViewPeriode.setText(periode);
        textViewPeriode.setTypeface(null, Typeface.BOLD);
        textViewPeriode.setTextSize(20);

        // SimpleAdapter pairs the keys array with the ids array by position. The key "VHEffectue"
        // fills R.id.VHEffectue, and so on, so both arrays must stay the same length and in the
        // same order.
        SimpleAdapter adapteurCoursSuivi = new SimpleAdapter(getActivity(), ArraylistCoursSuivi, R.layout.adapter_suivi_cours,
                new String[]{"LibelleMatiere", "VHCM", "VHEffectue", "VHNonEffectue", "Classe", "DateCours", "HeureCours", "Campus", "StatutCours"},
                new int[]{R.id.LibelleMatiere, R.id.VHCM, R.id.VHEffectue, R.id.VHNonEffectue, R.id.Classe, R.id.DateCours, R.id.HeureCours, R.id.Campus, R.id.StatutCours}
        ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Lets SimpleAdapter bind the texts first, then colors the row from the status
                // text it has just set.
                View view = super.getView(position, convertView, parent);
                TextView tvSave = (TextView) view.findViewById(R.id.StatutCours);

                // Compares against the localized not_done string. This works only because every
                // row builder fills StatutCours with getString(R.string.not_done) or
                // getString(R.string.done).
                if (tvSave != null && tvSave.getText().toString().equals(getString(R.string.not_done)))
                    view.setBackgroundColor(getResources().getColor(R.color.grey));
                else
                    view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };
        // The list view is bound only after onCreateView. Before that, the adapter is built but
        // not attached.
        if (listViewSuivi != null)
            listViewSuivi.setAdapter(adapteurCoursSuivi);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDaySelected(DayItem dayItem) {

    }

    @Override
    public void onEventSelected(CalendarEvent event) {

    }

    @Override
    public void onScrollToDate(Calendar calendar) {

    }

    /**
     * Fills the screen from the local cache for the stored period, then calls onDateSet so the
     * same period is fetched again from the service. Without a stored period, it computes last
     * week and fetches that.
     */
    private void AfficherSuiviCours() {
        String dateStart = Storage.getString("DATE_DEBUT");
        String dateEnd = Storage.getString("DATE_FIN");
        // The period is taken from the store only when both DATE_DEBUT and DATE_FIN are present.
        // Otherwise the else branch chooses one.
        if (dateStart != null && dateEnd != null) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();

            try {

                start.setTime(Tools.FormatDate().parse(dateStart));
                end.setTime(Tools.FormatDate().parse(dateEnd));

                // Calendar months are zero-based, so 1 is added here to show the usual month
                // number.
                monthSart = start.get(Calendar.MONTH) + 1;
                yearStart = start.get(Calendar.YEAR);
                dayStart = start.get(Calendar.DAY_OF_MONTH);
                monthEnd = end.get(Calendar.MONTH) + 1;
                yearEnd = end.get(Calendar.YEAR);
                dayEnd = end.get(Calendar.DAY_OF_MONTH);

                String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;

                // Loads every cached CoursSuivi, which is the set saved by the last successful
                // fetch. The list is not filtered by date.
                List<CoursSuivi> coursList = CoursSuivi.listAll(CoursSuivi.class);
                ArraylistCoursSuivi = new ArrayList<>();
                HashMap<String, String> datum;
                for (int i = 0; i < (coursList.size()); i++) {
                    datum = new HashMap<String, String>();
                    String libelle = coursList.get(i).getLibelleMatiere();
                    // A subject name longer than 12 characters is split after the twelfth with a
                    // hyphen and a line break. A 13-letter name becomes its first 12 letters, then
                    // "-", a newline and the last letter.
                    if (libelle.length() > 12) {
                        libelle = libelle.substring(0, 12) + "-\n" + libelle.substring(12, libelle.length());
                    }
                    datum.put("LibelleMatiere", libelle);
                    // Planned hours for the course are the sum of the CM, PP, TP and TD values,
                    // each parsed from a string. With 10, 0, 4 and 6 the sum is 20, and with 12
                    // done the not-done column shows 8.
                    int vcCM = Integer.parseInt(coursList.get(i).getVhCm()) + Integer.parseInt(coursList.get(i).getVhPp()) + Integer.parseInt(coursList.get(i).getVhTp()) + Integer.parseInt(coursList.get(i).getVhTd());
                    datum.put("VHCM", vcCM + "");
                    datum.put("VHEffectue", coursList.get(i).getVhEffectue() + "");
                    datum.put("VHNonEffectue", (vcCM - coursList.get(i).getVhEffectue()) + "");
                    datum.put("Classe", coursList.get(i).getClassesCours());
                    Calendar today1 = Calendar.getInstance();
                    today1.setTime(coursList.get(i).getDateCours());
                    int month1 = today1.get(Calendar.MONTH) + 1;
                    int year1 = today1.get(Calendar.YEAR);
                    int day1 = today1.get(Calendar.DAY_OF_MONTH);
                    datum.put("DateCours", day1 + "-" + month1 + "-" + year1);
                    datum.put("HeureCours", coursList.get(i).getHeureCours());
                    datum.put("Campus", coursList.get(i).getNomQuartier());
                    // Cached rows take their status from the cocher flag, while rows built from
                    // the web service compare getStatutCours with the done string.
                    if (coursList.get(i).getCocher()) {
                        datum.put("StatutCours", getString(R.string.done));
                        nombrePointe += 2;
                    }
                    else
                        datum.put("StatutCours", getString(R.string.not_done));

                    ArraylistCoursSuivi.add(datum);

                }

                // Planned is the course count times 2 and not done is planned minus nombrePointe.
                // For example, 5 courses with 2 checked give 10, 4 and 6.
                setAdapteur(ArraylistCoursSuivi, periode, (coursList.size()*2)+"", nombrePointe+"", ((coursList.size()*2)-nombrePointe)+"");

                textViewPeriode.setTypeface(null, Typeface.BOLD);
                textViewPeriode.setTextSize(20);

                // onDateSet expects zero-based months
                onDateSet(null, yearStart, monthSart - 1, dayStart, yearEnd, monthEnd - 1, dayEnd);
            } catch (ParseException e) {
                // If either stored date does not parse, the screen stays empty and no request is
                // made.
                e.printStackTrace();
            }
        } else {
            // Default period: the week (Monday to Sunday) of seven days ago
            minDateReq = Calendar.getInstance();
            maxDateReq = Calendar.getInstance();
            // Starting from a date seven days back, the start moves back to Monday and the end
            // moves forward to Sunday. If seven days ago was a Wednesday, the start goes back 2
            // days and the end goes forward 4. If it was a Sunday, the start goes back 6 days and
            // the end stays put.
            minDateReq.add(Calendar.DATE, -7);
            maxDateReq.add(Calendar.DATE, -7);
            while (minDateReq.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) minDateReq.add(Calendar.DATE,-1);
            while (maxDateReq.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) maxDateReq.add(Calendar.DATE,1);

            // These months stay zero-based because onDateSet adds one itself. The stored strings
            // below add the one explicitly.
            monthSart = minDateReq.get(Calendar.MONTH);
            yearStart = minDateReq.get(Calendar.YEAR);
            dayStart = minDateReq.get(Calendar.DAY_OF_MONTH);

            monthEnd = maxDateReq.get(Calendar.MONTH);
            yearEnd = maxDateReq.get(Calendar.YEAR);
            dayEnd = maxDateReq.get(Calendar.DAY_OF_MONTH);

            String dateStart1 = dayStart + "-" + (monthSart + 1) + "-" + yearStart;
            String dateEnd1 = dayEnd + "-" + (monthEnd + 1) + "-" + yearEnd;

            // Stores the default period so the next start takes the stored-period branch.
            Storage.setString("DATE_DEBUT", dateStart1);
            Storage.setString("DATE_FIN", dateEnd1);
            onDateSet(null, yearStart, monthSart, dayStart, yearEnd, monthEnd, dayEnd);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PostAsyncCoursSuiviEnseignant extends AsyncTask<String, String, ArrayList<CoursSuivi>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<CoursSuivi> doInBackground(String... params) {
            final String idEns = params[0];
            final String dateDebut = params[1];
            final String dateFin = params[2];


            // Filled by the success callback, not by this method before it returns.
            final ArrayList<CoursSuivi> coursSuivis = new ArrayList<>();

            // The list endpoint is tried first. On error the callback falls back to the endpoint
            // that returns a single record.
            ImplementationWebServiceMorpheus.getInstance().getListSuviCoursEnseignant(idEns, dateDebut, dateFin, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>> response) {

                    // The response is handled 3000 ms after it arrives, on the looper of the
                    // thread that created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isAdded()) return;
                            if (response != null) {
                                ArrayList<EtdVueCoursEnseignant> EtdVueCoursEnseignant = response.EtdVueCoursEnseignant;
                                // Each record is converted on its own. A ParseException on one of
                                // its dates is logged, and only that record is left out.
                                for (int j = 0; j < (EtdVueCoursEnseignant.size()); j++) {
                                    try {
                                        CoursSuivi coursSuivi = new CoursSuivi();
                                        coursSuivi.setIdClasse((EtdVueCoursEnseignant.get(j).getIdClasse()));
                                        coursSuivi.setHeureDebutCours(Tools.FormatDate().parse(EtdVueCoursEnseignant.get(j).getHeureDebutCours()));
                                        coursSuivi.setLibelleMatiere((EtdVueCoursEnseignant.get(j).getLibelleMatiere()));
                                        coursSuivi.setNomQuartier((EtdVueCoursEnseignant.get(j).getNomQuartier()));
                                        coursSuivi.setCodeSalle((EtdVueCoursEnseignant.get(j).getCodeSalle()));
                                        coursSuivi.setCodeTypecours((EtdVueCoursEnseignant.get(j).getCodeTypecours()));
                                        coursSuivi.setCodeComposant((EtdVueCoursEnseignant.get(j).getCodeComposant()));
                                        coursSuivi.setHeureFinCours(Tools.FormatDate().parse(EtdVueCoursEnseignant.get(j).getHeureFinCours()));
                                        coursSuivi.setCodeUnitevaleur((EtdVueCoursEnseignant.get(j).getCodeUnitevaleur()));
                                        coursSuivi.setDateCours(Tools.FormatDateAnneeBegin().parse(EtdVueCoursEnseignant.get(j).getDateCours()));
                                        coursSuivi.setIdEnseignant((EtdVueCoursEnseignant.get(j).getIdEnseignant()));
                                        coursSuivi.setIdProgrammerClassUnival((EtdVueCoursEnseignant.get(j).getIdProgrammerClassUnival()));
                                        coursSuivi.setIdUnitevaleur((EtdVueCoursEnseignant.get(j).getIdUnitevaleur()));
                                        coursSuivi.setIdQuartier((EtdVueCoursEnseignant.get(j).getIdQuartier()));
                                        coursSuivi.setStatutCours((EtdVueCoursEnseignant.get(j).getStatutCours()));
                                        coursSuivi.setHeureCours((EtdVueCoursEnseignant.get(j).getHeureCours()));
                                        coursSuivi.setClassesCours((EtdVueCoursEnseignant.get(j).getClassesCours()));
                                        coursSuivi.setIdTranchehor((EtdVueCoursEnseignant.get(j).getIdTranchehor()));
                                        coursSuivi.setCocher(EtdVueCoursEnseignant.get(j).getCocher());
                                        coursSuivi.setVhCm(EtdVueCoursEnseignant.get(j).getVhCm());
                                        coursSuivi.setVhPp(EtdVueCoursEnseignant.get(j).getVhPp());
                                        coursSuivi.setVhTd(EtdVueCoursEnseignant.get(j).getVhTd());
                                        coursSuivi.setVhTp(EtdVueCoursEnseignant.get(j).getVhTp());
                                        coursSuivi.setVhEffectue(EtdVueCoursEnseignant.get(j).getVhEffectue());
                                        coursSuivis.add(coursSuivi);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A new row list replaces the old one, and nombrePointe is reset.
                                // Without the reset, repeated refreshes would keep adding to the
                                // done count.
                                ArraylistCoursSuivi = new ArrayList<>();
                                HashMap<String, String> datum;
                                nombrePointe = 0;

                                // With at least one course, the rows, the cache and the stored
                                // period are all replaced. With none, only the screen is cleared.
                                if (coursSuivis.size() != 0) {
                                    for (int i = 0; i < (coursSuivis.size()); i++) {
                                        datum = new HashMap<String, String>();
                                        String libelle = coursSuivis.get(i).getLibelleMatiere();
                                        if (libelle.length() > 12) {
                                            libelle = libelle.substring(0, 12) + "-\n" + libelle.substring(12, libelle.length());
                                        }
                                        datum.put("LibelleMatiere", libelle);
                                        int vcCM = Integer.parseInt(coursSuivis.get(i).getVhCm()) + Integer.parseInt(coursSuivis.get(i).getVhPp()) + Integer.parseInt(coursSuivis.get(i).getVhTp()) + Integer.parseInt(coursSuivis.get(i).getVhTd());
                                        datum.put("VHCM", vcCM + "");
                                        datum.put("VHEffectue", coursSuivis.get(i).getVhEffectue() + "");
                                        datum.put("VHNonEffectue", (vcCM - coursSuivis.get(i).getVhEffectue()) + "");
                                        datum.put("Classe", coursSuivis.get(i).getClassesCours());
                                        Calendar today1 = Calendar.getInstance();
                                        today1.setTime(coursSuivis.get(i).getDateCours());
                                        int month1 = today1.get(Calendar.MONTH) + 1;
                                        int year1 = today1.get(Calendar.YEAR);
                                        int day1 = today1.get(Calendar.DAY_OF_MONTH);
                                        datum.put("DateCours", day1 + "-" + month1 + "-" + year1);
                                        datum.put("HeureCours", coursSuivis.get(i).getHeureCours());
                                        datum.put("Campus", coursSuivis.get(i).getNomQuartier());
                                        if (coursSuivis.get(i).getStatutCours().equals(getString(R.string.done))) {
                                            datum.put("StatutCours", getString(R.string.done));
                                            nombrePointe += 2;
                                        }
                                        else
                                            datum.put("StatutCours", getString(R.string.not_done));

                                        ArraylistCoursSuivi.add(datum);
                                    }
                                    // The whole cache is cleared before saving, so it holds only
                                    // the courses of this period when AfficherSuiviCours reads it
                                    // on the next start.
                                    CoursSuivi.deleteAll(CoursSuivi.class);
                                    for (int j = 0; j < (coursSuivis.size()); j++)
                                        coursSuivis.get(j).save();

                                    // These fields were set by onDateSet with 1-based months, so
                                    // the stored dates use day-month-year with the usual month
                                    // number.
                                    Storage.setString("DATE_DEBUT",  dayStart + "-" + monthSart + "-" + yearStart);
                                    Storage.setString("DATE_FIN", dayEnd + "-" + monthEnd + "-" + yearEnd);

                                    String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
                                    setAdapteur(ArraylistCoursSuivi, periode, (coursSuivis.size()*2)+"", nombrePointe+"", ((coursSuivis.size()*2)-nombrePointe)+"");
                                    TastyToast.makeText(getActivity(), getString(R.string.updated_course_follow_up), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                } else {
                                    // An empty result shows zeros for the chosen period.
                                    // DATE_DEBUT, DATE_FIN and the cached records keep the
                                    // previous period.
                                    ArraylistCoursSuivi = new ArrayList<>();
                                    String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
                                    setAdapteur(ArraylistCoursSuivi, periode, "0", "0", "0");
                                    TastyToast.makeText(getActivity(), getString(R.string.no_course_available), TastyToast.LENGTH_LONG, TastyToast.INFO);
                                }

                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            } else TastyToast.makeText(getActivity(), getString(R.string.no_course_available), TastyToast.LENGTH_LONG, TastyToast.INFO);
                        }
                    }, 3000);
                }

                // Called when the list request fails. It repeats the request with the same three
                // values against the single-record endpoint.
                @Override
                public void error(Throwable error) {

                    // Fall back to the endpoint returning a single course
                    ImplementationWebServiceMorpheus.getInstance().getListSuviCoursEnseignantSingle(idEns,dateDebut,dateFin, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant> response) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // getString and getResources need the fragment to be attached.
                                    // Returning here leaves the screen as it was if the fragment
                                    // was removed during the delay.
                                    if (!isAdded()) return;
                                    if (response != null) {
                                        EtdVueCoursEnseignant EtdVueCoursEnseignant = response.EtdVueCoursEnseignant;
                                        CoursSuivi coursSuivi = new CoursSuivi();
                                        try {
                                                coursSuivi.setIdClasse((EtdVueCoursEnseignant.getIdClasse()));
                                                coursSuivi.setHeureDebutCours(Tools.FormatDate().parse(EtdVueCoursEnseignant.getHeureDebutCours()));
                                                coursSuivi.setLibelleMatiere((EtdVueCoursEnseignant.getLibelleMatiere()));
                                                coursSuivi.setNomQuartier((EtdVueCoursEnseignant.getNomQuartier()));
                                                coursSuivi.setCodeSalle((EtdVueCoursEnseignant.getCodeSalle()));
                                                coursSuivi.setCodeTypecours((EtdVueCoursEnseignant.getCodeTypecours()));
                                                coursSuivi.setCodeComposant((EtdVueCoursEnseignant.getCodeComposant()));
                                                coursSuivi.setHeureFinCours(Tools.FormatDate().parse(EtdVueCoursEnseignant.getHeureFinCours()));
                                                coursSuivi.setCodeUnitevaleur((EtdVueCoursEnseignant.getCodeUnitevaleur()));
                                                // Unlike the list path, the course date is parsed
                                                // here with FormatDate.
                                                coursSuivi.setDateCours(Tools.FormatDate().parse(EtdVueCoursEnseignant.getDateCours()));
                                                coursSuivi.setIdEnseignant((EtdVueCoursEnseignant.getIdEnseignant()));
                                                coursSuivi.setIdProgrammerClassUnival((EtdVueCoursEnseignant.getIdProgrammerClassUnival()));
                                                coursSuivi.setIdUnitevaleur((EtdVueCoursEnseignant.getIdUnitevaleur()));
                                                coursSuivi.setIdQuartier((EtdVueCoursEnseignant.getIdQuartier()));
                                                coursSuivi.setStatutCours((EtdVueCoursEnseignant.getStatutCours()));
                                                coursSuivi.setHeureCours((EtdVueCoursEnseignant.getHeureCours()));
                                                coursSuivi.setClassesCours((EtdVueCoursEnseignant.getClassesCours()));
                                                coursSuivi.setIdTranchehor((EtdVueCoursEnseignant.getIdTranchehor()));
                                                coursSuivi.setCocher(EtdVueCoursEnseignant.getCocher());
                                                coursSuivi.setVhCm(EtdVueCoursEnseignant.getVhCm());
                                                coursSuivi.setVhPp(EtdVueCoursEnseignant.getVhPp());
                                                coursSuivi.setVhTd(EtdVueCoursEnseignant.getVhTd());
                                                coursSuivi.setVhTp(EtdVueCoursEnseignant.getVhTp());
                                                coursSuivi.setVhEffectue(EtdVueCoursEnseignant.getVhEffectue());
                                        } catch (Exception e) {
                                            Log.e("Error", "Exception");
                                            if (progressDialog != null)
                                                progressDialog.dismiss();
                                            TastyToast.makeText(getActivity(), getString(R.string.error_occured), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                            return;
                                        }

                                        // The list holds exactly one row, so the totals below come
                                        // out as 2 planned, with either 2 or 0 done.
                                        ArraylistCoursSuivi = new ArrayList<>();
                                        HashMap<String, String> datum;
                                        nombrePointe = 0;
                                        datum = new HashMap<String, String>();
                                        String libelle = coursSuivi.getLibelleMatiere();

                                        if (libelle.length() > 12) {
                                            libelle = libelle.substring(0, 12) + "-\n" + libelle.substring(12, libelle.length());
                                        }

                                        datum.put("LibelleMatiere", libelle);
                                        int vcCM = Integer.parseInt(coursSuivi.getVhCm()) + Integer.parseInt(coursSuivi.getVhPp()) + Integer.parseInt(coursSuivi.getVhTp()) + Integer.parseInt(coursSuivi.getVhTd());
                                        datum.put("VHCM", vcCM + "");
                                        datum.put("VHEffectue", coursSuivi.getVhEffectue() + "");
                                        datum.put("VHNonEffectue", (vcCM - coursSuivi.getVhEffectue()) + "");
                                        datum.put("Classe", coursSuivi.getClassesCours());
                                        Calendar today1 = Calendar.getInstance();
                                        today1.setTime(coursSuivi.getDateCours());
                                        int month1 = today1.get(Calendar.MONTH) + 1;
                                        int year1 = today1.get(Calendar.YEAR);
                                        int day1 = today1.get(Calendar.DAY_OF_MONTH);
                                        datum.put("DateCours", day1 + "-" + month1 + "-" + year1);
                                        datum.put("HeureCours", coursSuivi.getHeureCours());
                                        datum.put("Campus", coursSuivi.getNomQuartier());
                                        if (coursSuivi.getStatutCours().equals(getString(R.string.done))) {
                                            datum.put("StatutCours", getString(R.string.done));
                                            nombrePointe += 2;
                                        }
                                        else
                                            datum.put("StatutCours", getString(R.string.not_done));

                                        ArraylistCoursSuivi.add(datum);

                                        // The cache is replaced by this single record, the same
                                        // way the list path replaces it with all records.
                                        CoursSuivi.deleteAll(CoursSuivi.class);
                                            coursSuivi.save();

                                        Storage.setString("DATE_DEBUT",  dayStart + "-" + monthSart + "-" + yearStart);
                                        Storage.setString("DATE_FIN", dayEnd + "-" + monthEnd + "-" + yearEnd);

                                        String periode = getString(R.string.period_of) + dayStart + "-" + monthSart + "-" + yearStart + getString(R.string.to) + dayEnd + "-" + monthEnd + "-" + yearEnd;
                                        // The row count is used here instead of the record count,
                                        // which gives the same value of 1.
                                        setAdapteur(ArraylistCoursSuivi, periode, (ArraylistCoursSuivi.size()*2)+"", nombrePointe+"", ((ArraylistCoursSuivi.size()*2)-nombrePointe)+"");
                                        TastyToast.makeText(getActivity(), getString(R.string.updated_course_follow_up), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                                        if (progressDialog != null)
                                            progressDialog.dismiss();

                                    }
                                }
                            }, 3000);
                        }

                        @Override
                        public void error(Throwable error) {
                            // The error toast is shown only when a progress dialog exists, meaning
                            // a request was started from onDateSet.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                TastyToast.makeText(getActivity(), getString(R.string.error_occured), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                        }
                    });
                }
            });
            // Returns the list that the callbacks fill in.
            return coursSuivis;
        }

    }
}
