/*
 * Shows the signed-in student's timetable as an agenda that runs from two weeks before the current
 * week to the end of the week after it. onCreateView first draws whatever courses are cached in
 * the local store. Then, when the device is online and a person is stored, it refreshes them from
 * the web service. The chain is PostAsyncClasse (only when no class is cached), which feeds
 * PostAsyncCoursClasse; that task replaces the stored courses, rebuilds the agenda and then starts
 * PostAsyncDetailsInscription, which saves the enrolment details and closes the shared progress
 * dialog. Pull-to-refresh stays off until the agenda is scrolled back to the first days of the
 * window.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdCours;
import seed.prie.iuc.morpheusApp.entities.EtdVueCours;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoDetailsInsc;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class EtudiantEmploiDuTempsFragment extends Fragment implements CalendarPickerController {

    @BindView(R.id.agenda_calendar_view)
    AgendaCalendarView mAgendaCalendarView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    private View rootView;
    /**
     * Events handed to the agenda. mockList appends to this list, so a caller that wants to
     * replace the events must assign a new list first.
     */
    private List<CalendarEvent> eventList = new ArrayList<>();

    /**
     * Signed-in person read from Storage in onCreateView. Its id drives the class and enrolment
     * requests, and when it is null no network refresh starts.
     */
    private RhPersonnel rhPersonnel = null;
    /**
     * One dialog shared by all three tasks. PostAsyncClasse opens it and whichever callback comes
     * last closes it, so every callback checks for null before dismissing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Window bounds as unpadded day-month-year text sent to the course request. For example, day 5
     * of month 3 gives "5-3-" followed by the year.
     */
    private String DateDebut;
    private String DateFin;
    private String idAnneeAcademique;
    /**
     * The same window kept as calendars, used as the first and last days the agenda can show.
     */
    private Calendar minDateReq;
    private Calendar maxDateReq;

    /**
     * Takes no arguments, so the fragment gets its data from Storage and the local store rather
     * than from a Bundle.
     */
    public static EtudiantEmploiDuTempsFragment getInstance() {
        return new EtudiantEmploiDuTempsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_etudiant_emploidutemps, null);
        ButterKnife.bind(this, rootView);

        // Pull-to-refresh is only switched on by onScrollToDate, once the user reaches the start
        // of the window.
        swipeContainer.setEnabled(false);
        minDateReq = Calendar.getInstance();
        maxDateReq = Calendar.getInstance();
        // Walks back to this week's Monday, and the next loop walks forward to its Sunday; neither
        // moves when today already matches.
        while (minDateReq.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            minDateReq.add(Calendar.DAY_OF_MONTH, -1);
        while (maxDateReq.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            maxDateReq.add(Calendar.DAY_OF_MONTH, 1);
        // Widens the window to four weeks. Example: on Wednesday the 15th the Monday is the 13th,
        // so the window starts on the 13th minus 14 days; it ends on Sunday the 19th plus 7, which
        // is the 26th.
        minDateReq.add(Calendar.DAY_OF_MONTH, -14);
        maxDateReq.add(Calendar.DAY_OF_MONTH, 7);
        // Calendar.MONTH counts from 0, hence the +1 for the text form.
        int debut_mois = minDateReq.get(Calendar.MONTH) + 1;
        int debut_annee = minDateReq.get(Calendar.YEAR);
        int debut_jour = minDateReq.get(Calendar.DAY_OF_MONTH);
        int fin_mois = maxDateReq.get(Calendar.MONTH) + 1;
        int fin_annee = maxDateReq.get(Calendar.YEAR);
        int fin_jour = maxDateReq.get(Calendar.DAY_OF_MONTH);
        DateDebut = debut_jour + "-" + debut_mois + "-" + debut_annee;
        DateFin = fin_jour + "-" + fin_mois + "-" + fin_annee;

        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);
        idAnneeAcademique = Storage.getString("ID_ANNEE_ACADEMIQUE");
        // Cached courses are drawn before any request, so the timetable also shows offline. An
        // empty cache gives an empty agenda.
        List<EtdVueCours> list = EtdVueCours.listAll(EtdVueCours.class);
        loadCalendar(list);
        if (Tools.isOnline(rootView.getContext()) && rhPersonnel != null) {
            ArrayList<EtdClasse> etdClasseArrayList = (ArrayList<EtdClasse>) EtdClasse.listAll(EtdClasse.class);
            // Without a cached class, the class id must be fetched first, and PostAsyncClasse then
            // starts the course request itself. Otherwise the stored ID_CLASSE is reused directly.
            if (etdClasseArrayList == null || etdClasseArrayList.size() == 0) {
                new PostAsyncClasse().execute(String.valueOf(rhPersonnel.getIdPers()));
            } else {
                TastyToast.makeText(getActivity(), getString(R.string.schedule_actualisation), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                // Argument order is class id, window start, window end, academic year, which is
                // how PostAsyncCoursClasse reads them.
                new PostAsyncCoursClasse().execute(Storage.getString("ID_CLASSE"), DateDebut, DateFin, Storage.getString("ID_ANNEE_ACADEMIQUE"));
            }
        }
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

    /**
     * Taps on a day or an event have no effect. These methods exist because
     * CalendarPickerController requires them.
     */
    @Override
    public void onDaySelected(DayItem dayItem) {

    }

    @Override
    public void onEventSelected(CalendarEvent calendarEvent) {

    }

    /**
     * When the agenda scrolls to or before the window's lower bound, pull-to-refresh is turned on.
     * A pull fetches the window's courses again, or only warns when there is no connection.
     */
    @Override
    public void onScrollToDate(Calendar calendar) {
        if (rootView != null) {
            // Recomputes the lower bound of the window the same way onCreateView does, from the
            // current time.
            Calendar minDiff = Calendar.getInstance();
            if (calendar != null && minDiff != null) {
                while (minDiff.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                    minDiff.add(Calendar.DAY_OF_MONTH, -1);

                minDiff.add(Calendar.DAY_OF_MONTH, -14);        // 14 days before the Monday of the current week
                // Dates after the bound leave the switch as it was. Once the switch is enabled,
                // nothing in this class turns it off again.
                if (calendar.compareTo(minDiff) <= 0) {
                    swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Without a connection the spinner is stopped at once, because no
                            // request will stop it. A refresh reuses the window computed in
                            // onCreateView.
                            if (!Tools.isOnline(rootView.getContext())) {
                                TastyToast.makeText(getActivity(), getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                swipeContainer.setRefreshing(false);
                            } else new PostAsyncCoursClasse().execute(Storage.getString("ID_CLASSE"), DateDebut, DateFin, Storage.getString("ID_ANNEE_ACADEMIQUE"));
                        }
                    });
                    swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                            android.R.color.holo_green_light, android.R.color.holo_orange_light,
                            android.R.color.holo_red_light);
                    swipeContainer.setEnabled(true);
                }
            }
        }
    }

    /**
     * Turns each stored course into an agenda event and appends it to eventList. The group id of
     * the first entry alone picks the branch for the whole list. Each event takes its day from
     * getDateCours and its hour and minute from getHeureDebut or getHeureFin, rejoined as
     * "d-M-yyyy H:m" text and parsed again, so both ends fall on the course day. A parse failure
     * stops the loop and is thrown, and the events added before it stay in the list. Null or empty
     * input adds nothing.
     */
    private void mockList(List<CalendarEvent> eventList, List<EtdVueCours> listObjet) throws ParseException {

        if ((listObjet != null) && (listObjet.size() != 0)) {
            if (listObjet.get(0).getIdGroupe() == null) {  //s'il n y'a pas de groupe dans l'enregistrement
                for (int i = 0; i < listObjet.size(); i++) {
                    Calendar minDiff = new GregorianCalendar();
                    Calendar SpecificTime = new GregorianCalendar();
                    minDiff.setTime(Tools.FormatDateAnneeBegin().parse(listObjet.get(i).getDateCours()));
                    int mois = minDiff.get(Calendar.MONTH) + 1;
                    int annee = minDiff.get(Calendar.YEAR);
                    int jour = minDiff.get(Calendar.DAY_OF_MONTH);
                    // ************Calcul de l'heure debut du cours*************************************************
                    SpecificTime.setTime(Tools.FormatDateAnneeBegin().parse(listObjet.get(i).getHeureDebut()));
                    int hour = SpecificTime.get(Calendar.HOUR_OF_DAY);
                    int minute = SpecificTime.get(Calendar.MINUTE);
                    // Example: a course on day 7 of month 4 starting at 08:30 gives "7-4-", the
                    // year and " 8:30", which is parsed back into that day's start instant.
                    String heureTxt = jour + "-" + mois + "-" + annee + " " + hour + ":" + minute;
                    Date HeureDebut = Tools.FormatDateHeureMin().parse(heureTxt);
                    // Calcul de l'heure de fin du cours
                    SpecificTime.setTime(Tools.FormatDateAnneeBegin().parse(listObjet.get(i).getHeureFin()));
                    mois = minDiff.get(Calendar.MONTH) + 1;
                    annee = minDiff.get(Calendar.YEAR);
                    hour = SpecificTime.get(Calendar.HOUR_OF_DAY);
                    minute = SpecificTime.get(Calendar.MINUTE);
                    heureTxt = jour + "-" + mois + "-" + annee + " " + hour + ":" + minute;
                    Date HeureFin = Tools.FormatDateHeureMin().parse(heureTxt);
                    Calendar startTime1 = new GregorianCalendar();
                    startTime1.setTime(HeureDebut);
                    Calendar endTime1 = new GregorianCalendar();
                    endTime1.setTime(HeureFin);
                    // A course without getNomPers is coloured deep orange; one with a name is
                    // green and has the name appended to the description. Both titles join
                    // getHeureCours, getClassesCours, getCodeSalle and getNomQuartier in brackets.
                    if (listObjet.get(i).getNomPers() == null) {
                        BaseCalendarEvent event1 = new BaseCalendarEvent(listObjet.get(i).getHeureCours() + " - " + listObjet.get(i).getClassesCours() + " - " + listObjet.get(i).getCodeSalle() + " (" + listObjet.get(i).getNomQuartier() + ")", "", listObjet.get(i).getCodeTypecours() + " -- " + listObjet.get(i).getLibelleMatiere(), ContextCompat.getColor(rootView.getContext(), R.color.md_deep_orange_400), startTime1, endTime1, true);
                        eventList.add(event1);
                    } else {
                        BaseCalendarEvent event = new BaseCalendarEvent(listObjet.get(i).getHeureCours() + " - " + listObjet.get(i).getClassesCours() + " - " + listObjet.get(i).getCodeSalle() + " (" + listObjet.get(i).getNomQuartier() + ")", "", listObjet.get(i).getCodeTypecours() + " -- " + listObjet.get(i).getLibelleMatiere() + " " + " ( " + listObjet.get(i).getNomPers() + " )", ContextCompat.getColor(rootView.getContext(), R.color.md_green_400), startTime1, endTime1, true);
                        eventList.add(event);
                    }
                }
            } else {                            // cours avec information de groupes
                for (int i = 0; i < listObjet.size(); i++) {
                    Calendar minDiff = new GregorianCalendar();
                    Calendar SpecificTime = new GregorianCalendar();
                    minDiff.setTime(Tools.FormatDateAnneeBegin().parse(listObjet.get(i).getDateCours()));
                    int mois = minDiff.get(Calendar.MONTH) + 1;
                    int annee = minDiff.get(Calendar.YEAR);
                    int jour = minDiff.get(Calendar.DAY_OF_MONTH);
                    // ************Calcul de l'heure debut du cours*************************************************
                    SpecificTime.setTime(Tools.FormatDateHeureMin().parse(listObjet.get(i).getHeureDebut()));
                    int hour = SpecificTime.get(Calendar.HOUR_OF_DAY);
                    int minute = SpecificTime.get(Calendar.MINUTE);
                    String heureTxt = jour + "-" + mois + "-" + annee + " " + hour + ":" + minute;
                    Date HeureDebut = Tools.FormatDateHeureMin().parse(heureTxt);
                    // Calcul de l'heure de fin du cours
                    SpecificTime.setTime(Tools.FormatDateHeureMin().parse(listObjet.get(i).getHeureFin()));
                    mois = minDiff.get(Calendar.MONTH) + 1;
                    annee = minDiff.get(Calendar.YEAR);
                    jour = minDiff.get(Calendar.DAY_OF_MONTH);
                    hour = SpecificTime.get(Calendar.HOUR_OF_DAY);
                    minute = SpecificTime.get(Calendar.MINUTE);
                    heureTxt = jour + "-" + mois + "-" + annee + " " + hour + ":" + minute;
                    Date HeureFin = Tools.FormatDateHeureMin().parse(heureTxt);
                    Calendar startTime1 = new GregorianCalendar();
                    startTime1.setTime(HeureDebut);
                    Calendar endTime1 = new GregorianCalendar();
                    endTime1.setTime(HeureFin);
                    // In this branch both cases use orange_dark and the title shows
                    // getGroupesCours. The teacher name, when present, is only appended to the
                    // description.
                    if (listObjet.get(i).getNomPers() == null) {
                        BaseCalendarEvent event1 = new BaseCalendarEvent(listObjet.get(i).getHeureCours() + " - " + listObjet.get(i).getGroupesCours() + " - " + listObjet.get(i).getCodeSalle() + " (" + listObjet.get(i).getNomQuartier() + ")", "", listObjet.get(i).getCodeTypecours() + " -- " + listObjet.get(i).getLibelleMatiere(), ContextCompat.getColor(rootView.getContext(), R.color.orange_dark), startTime1, endTime1, true);
                        eventList.add(event1);
                    } else {
                        BaseCalendarEvent event = new BaseCalendarEvent(listObjet.get(i).getHeureCours() + " - " + listObjet.get(i).getGroupesCours() + " - " + listObjet.get(i).getCodeSalle() + " (" + listObjet.get(i).getNomQuartier() + ")", "", listObjet.get(i).getCodeTypecours() + " -- " + listObjet.get(i).getLibelleMatiere() + " " + " ( " + listObjet.get(i).getNomPers() + " )", ContextCompat.getColor(rootView.getContext(), R.color.orange_dark), startTime1, endTime1, true);
                        eventList.add(event);
                    }
                }
            }
        }
    }

    /**
     * Fills eventList from the given courses and re-initialises the agenda with the fixed window
     * and this fragment as its controller, so the agenda reports days, events and scrolling back
     * here. A ParseException is only printed, so the agenda still shows the events parsed before
     * it.
     */
    private void loadCalendar(List<EtdVueCours> listObjet) {
        try {
            mockList(eventList, listObjet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mAgendaCalendarView.init(eventList, minDateReq, maxDateReq, Locale.getDefault(), this);
        mAgendaCalendarView.refreshDrawableState();
    }

    /**
     * Async Tasks        ************************************************************************************************************************************
     */
    private class PostAsyncClasse extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String idPers = strings[0];
            ImplementationWebServiceMorpheus.getInstance().getListClasseStudentSingle(idPers, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse> webServiceResponse) {

                    if (webServiceResponse != null) {
                        // Any earlier cached class is removed so the list holds just this one;
                        // onCreateView checks that list on later visits.
                        EtdClasse.deleteAll(EtdClasse.class);       // delete
                        webServiceResponse.ScoClasse.save();

                        // Closes a dialog left over from an earlier request before a new one
                        // opens, so two never stack.
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // Stored so that later visits and pull-to-refresh reuse this class id.
                        Storage.set("ID_CLASSE", webServiceResponse.ScoClasse.getIdClasse());
                        // The dialog covers the course fetch, unless the user has left this
                        // screen. It is closed by the enrolment-details callbacks or, when the
                        // course fetch fails, by its error().
                        if (isAdded()) {
                            progressDialog = ProgressDialog.show(getActivity(), EtudiantEmploiDuTempsFragment.this.getResources().getString(R.string.please_wait), EtudiantEmploiDuTempsFragment.this.getResources().getString(R.string.wait_timeTable), true);
                            // Cancelling only closes the dialog; nothing here stops the running
                            // requests.
                            progressDialog.setCancelable(true);
                        }

                        new PostAsyncCoursClasse().execute(String.valueOf(webServiceResponse.ScoClasse.getIdClasse()), DateDebut, DateFin, Storage.getString("ID_ANNEE_ACADEMIQUE"));
                    }
                }

                @Override
                public void error(Throwable error) {
                    Log.e("ERROR:", "Probleme lors du chargement de la classe");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Requests the enrolment details once this task finishes, using the year read in
            // onCreateView.
            super.onPostExecute(result);
            // Details d'inscription de l'etudiant
            new PostAsyncDetailsInscription().execute(String.valueOf(rhPersonnel.getIdPers()), idAnneeAcademique);


        }
    }

    /**
     * Fetches the window's courses for a class; the params are class id, start, end and academic
     * year. On success the stored courses are swapped for the new ones and the agenda is redrawn.
     * Either outcome stops the pull-to-refresh spinner. doInBackground always returns null, so
     * onPostExecute never receives a list.
     */
    public class PostAsyncCoursClasse extends AsyncTask<String, String, ArrayList<EtdCours>> {

        @Override
        protected ArrayList<EtdCours> doInBackground(String... strings) {
            String IdClasse = strings[0];
            String DateDeb = strings[1];
            String DateFin = strings[2];
            String anneeAcademique = strings[3];

            ImplementationWebServiceMorpheus.getInstance().getListCoursClasse(DateFin, DateDeb, anneeAcademique, IdClasse, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCours>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCours>> result) {
                    // The spinner stops even when result is null; in that case the stored courses
                    // and the agenda are left unchanged.
                    swipeContainer.setRefreshing(false);

                    if (result != null) {
                        // Clearing before saving keeps the store equal to the latest window, which
                        // onCreateView draws from on the next visit.
                        EtdVueCours.deleteAll(EtdVueCours.class);       // delete
                        for (int i = 0; i < result.EtdVueCours.size(); i++) {
                            result.EtdVueCours.get(i).save();
                        }
                        // A fresh list replaces the field, so the fetched courses replace the
                        // cached ones instead of being added to them.
                        eventList = new ArrayList<>();
                        loadCalendar(result.EtdVueCours);
                    }
                }

                @Override
                public void error(Throwable error) {
                    swipeContainer.setRefreshing(false);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Log.e("error POST ASYNC COURS", String.valueOf(error.getMessage()));
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<EtdCours> eduCoursList) {

            // Enrolment details are requested only while STATUT_PENSION has not been stored. Once
            // PostAsyncDetailsInscription saves it, later course refreshes skip this call.
            String statutPension = Storage.getString("STATUT_PENSION");
            if (statutPension == null) {
                // Details d'inscription de l'etudiant
                new PostAsyncDetailsInscription().execute(String.valueOf(rhPersonnel.getIdPers()), Storage.getString("ID_ANNEE_ACADEMIQUE"));
            }
        }
    }

    /**
     * Fetches the enrolment details for a person and academic year, keeps them as the only stored
     * ScoDetailsInsc, and copies six of their fields into Storage. Both callbacks end by closing
     * the shared progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncDetailsInscription extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String idPers = strings[0];
            String anneeAcademique = strings[1];

            ImplementationWebServiceMorpheus.getInstance().getScoDetailsInsc(idPers, anneeAcademique, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc>>() {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc> response) {
                    if (response != null) {
                        ScoDetailsInsc.deleteAll(ScoDetailsInsc.class);
                        response.ScoDetailsInsc.save();

                        Storage.setString("ANNEE_ACADEMIQUE", response.ScoDetailsInsc.getANNEEACADEMIQUE());
                        Storage.setString("ID_CYCLE", response.ScoDetailsInsc.getIDCYCLE());
                        Storage.setString("ID_ECOLE", response.ScoDetailsInsc.getIDECOLE());
                        Storage.setString("ID_ETUDIANT", response.ScoDetailsInsc.getIDETUDIANT());
                        // Setting STATUT_PENSION here is what stops PostAsyncCoursClasse from
                        // requesting these details again.
                        Storage.setString("STATUT_PENSION", response.ScoDetailsInsc.getPENSION());
                        Storage.setString("ID_INSCRIPTION", response.ScoDetailsInsc.getIDINSCRIPTION());

                    }
                    // Runs whether or not a response came, so the dialog opened by PostAsyncClasse
                    // is closed at the end of the chain.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }

                @Override
                public void error(Throwable error) {
                    Log.e("ERROR DETAILS INSC", String.valueOf(error.getMessage()));
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String statutPension = Storage.getString("STATUT_PENSION");
            // Appending "" turns a missing status into the text "null" rather than passing null to
            // the logger.
            Log.d("STATUT PENSION", statutPension + "");
        }
    }
}
