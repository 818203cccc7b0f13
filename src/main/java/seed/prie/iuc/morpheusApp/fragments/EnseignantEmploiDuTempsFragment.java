/*
 * Shows the stored person's teaching courses in an agenda calendar over a fixed four-week window,
 * first from the courses cached in the local EtdCours table and then from the web service.
 * onCreateView computes the window and turns the cached rows into calendar events through
 * mockList. When the device is online and the person has a teacher id, it then starts
 * PostAsyncCoursEnseignant with the teacher id and the window's start and end text.
 * RefreshTimeTableEnseignant asks the service for the course list; on success it waits three
 * seconds, converts each course to an EtdCours, replaces the whole cached table and rebuilds the
 * calendar, and on failure it tries the single-course call and does the same with one course.
 * Pull-to-refresh stays disabled until the calendar is scrolled back to the window's first Monday,
 * after which each pull repeats the same request.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdCours;
import seed.prie.iuc.morpheusApp.entities.EtdVueCoursEnseignant;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

/**
 * Also serves as the calendar's picker controller, passed to each init call, so the calendar
 * reports day, event and scroll callbacks back to this fragment.
 */
public class EnseignantEmploiDuTempsFragment extends Fragment implements CalendarPickerController {


    private View rootView;
    @BindView(R.id.agenda_calendar_view) AgendaCalendarView mAgendaCalendarView;
    /**
     * First day of the displayed and requested window, the Monday two weeks before the current
     * week's Monday; set once in onCreateView and reused by every later init of the calendar.
     */
    private Calendar minDateReq;
    /**
     * Last day of the window, the Sunday one week after the current week's Sunday.
     */
    private Calendar maxDateReq;
    private final int PAGE_SIZE = 10;
    /**
     * Events handed to the calendar; filled from the cache in onCreateView, then replaced by a new
     * list after a successful list fetch.
     */
    private List<CalendarEvent> eventList = new ArrayList<CalendarEvent>();
    /**
     * Read from Storage in onCreateView; its teacher id is the one sent to the service.
     */
    private RhPersonnel rhPersonnel = null;
    /**
     * Kept as a field so the task's onPostExecute can dismiss the dialog opened in onPreExecute.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Starts disabled in onCreateView; onScrollToDate attaches its refresh listener and enables
     * it.
     */
    @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rootLayout) RelativeLayout rootLayout;

    /**
     * Window bounds as unpadded day-month-year text, so day 3 of month 2 gives text starting with
     * "3-2-"; both are set in onCreateView before any request is made.
     */
    private String DateDebut;
    private String DateFin;

    /**
     * Creates the fragment with no arguments; the shown code takes its data from Storage and the
     * local table rather than from a Bundle.
     */
    public static EnseignantEmploiDuTempsFragment getInstance() {

        return new EnseignantEmploiDuTempsFragment();
    }

    public EnseignantEmploiDuTempsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Order matters here: the view must be bound before swipeContainer and mAgendaCalendarView are
     * touched, and the window must be computed before the events are handed to init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

            rootView = inflater.inflate(R.layout.fragment_enseignant_emploidutemps, null);

        // Locks the host activity to portrait; requireNonNull throws if the fragment is not
        // attached to an activity.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this,rootView);
        // Pull-to-refresh is off until onScrollToDate sees a scroll back to the start of the
        // window.
        swipeContainer.setEnabled(false);
            minDateReq = Calendar.getInstance();
            maxDateReq = Calendar.getInstance();

            // Moves each calendar one day at a time to the Monday starting the current week and
            // the Sunday ending it; on a Monday or a Sunday the matching loop does nothing. On a
            // Wednesday, the first goes back 2 days and the second forward 4.
            while (minDateReq.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){ minDateReq.add(Calendar.DATE,-1); }
            while (maxDateReq.get(Calendar.DAY_OF_WEEK)!=Calendar.SUNDAY){ maxDateReq.add(Calendar.DATE,1); }
            // Widens the window by two weeks back and one week forward, always 28 days: on a
            // Wednesday it runs from 16 days before today to 11 days after. Both calendars keep
            // the current time of day.
            minDateReq.add(Calendar.DATE,-14);
            maxDateReq.add(Calendar.DATE,+7);

            // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
            int mois_debut = minDateReq.get(Calendar.MONTH) + 1;
            int annee_debut = minDateReq.get(Calendar.YEAR);
            int jour_debut = minDateReq.get(Calendar.DATE);

            int mois_fin = maxDateReq.get(Calendar.MONTH) + 1;
            int annee_fin = maxDateReq.get(Calendar.YEAR);
            int jour_fin = maxDateReq.get(Calendar.DATE);

            DateDebut = String.valueOf(jour_debut)+"-"+String.valueOf(mois_debut)+"-"+String.valueOf(annee_debut);
            DateFin = String.valueOf(jour_fin)+"-"+String.valueOf(mois_fin)+"-"+String.valueOf(annee_fin);

        // The saved person is read and cast to RhPersonnel; its teacher id decides below whether a
        // fetch is started.
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        // The courses saved by the last successful fetch, so the calendar shows something before,
        // or without, a network reply.
        List<EtdCours> listCoursEnreg = EtdCours.listAll(EtdCours.class);

                try {
                    // Fills the eventList field in place; a ParseException from any course's time
                    // text jumps to the catch, skipping both the calendar init and the fetch.
                    mockList(eventList,listCoursEnreg);

                    // Init calendar view
                    mAgendaCalendarView.init(eventList, minDateReq, maxDateReq, Locale.getDefault(), this);
                    mAgendaCalendarView.refreshDrawableState();

                    // Offline, only the cached events are shown, with a warning toast.
                    if (Tools.isOnline(rootView.getContext())) {
                        // The date texts are always set above, so in practice the teacher id
                        // decides whether a request goes out.
                        if (rhPersonnel.getIdEns() != null && DateDebut != null && DateFin != null) {

                            TastyToast.makeText(getActivity(),getString(R.string.schedule_actualisation), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);

                            // Argument order is teacher id, start text, end text, matching
                            // doInBackground; the id is sent as the text of its int value.
                            new PostAsyncCoursEnseignant().execute(String.valueOf(rhPersonnel.getIdEns().intValue()),DateDebut,DateFin);
                        }
                    }
                    else
                    {
                        TastyToast.makeText(getActivity(),getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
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
     * Called as the calendar scrolls; once the scrolled-to date reaches the window's first Monday
     * it enables pull-to-refresh, which then stays enabled until the view is created again.
     */
    @Override
    public void onScrollToDate(Calendar calendar) {

        if (rootView != null)
        {
                // Recomputes the window start the same way as onCreateView, without touching
                // minDateReq.
                Calendar calendar_current = Calendar.getInstance();
                if (calendar !=null  && calendar_current != null) {
                    while (calendar_current.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        calendar_current.add(Calendar.DATE, -1);
                    }
                    calendar_current.add(Calendar.DATE, -14);

                    // compareTo compares exact instants and calendar_current keeps the current
                    // time of day, so a date on that Monday counts only if its time is not later
                    // than now.
                    if (calendar.compareTo(calendar_current) <= 0) {

                        // setOnRefreshListener replaces any earlier listener, so repeated
                        // qualifying scrolls leave a single one attached.
                        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {

                                if (Tools.isOnline(rootView.getContext())) {
                                    // Without a stored person no request is sent on a pull.
                                    if (rhPersonnel != null) {
                                        new PostAsyncCoursEnseignant().execute(String.valueOf(rhPersonnel.getIdEns().intValue()), DateDebut, DateFin);
                                    }
                                } else {
                                    TastyToast.makeText(getActivity(), getString(R.string.not_connected), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                    // Stops the spinner the pull started, since no service
                                    // callback will run offline.
                                    swipeContainer.setRefreshing(false);
                                }


                            }
                        });

                        // Configure the refreshing colors
                        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                                android.R.color.holo_green_light,
                                android.R.color.holo_orange_light,
                                android.R.color.holo_red_light);

                        // The listener above runs when the user pulls, and it fetches the same
                        // DateDebut to DateFin window as the first load.
                        swipeContainer.setEnabled(true);
                    }
                }
        }

    }

    /**
     * Converts stored courses into calendar events appended to the given list, each spanning the
     * course's day from its start time to its end time. Null or empty input adds nothing; a
     * ParseException stops the loop and leaves the events added so far in the list.
     */
    private void mockList(List<CalendarEvent> eventList,final List<EtdCours> cours) throws ParseException {


        if (cours != null && cours.size()!=0)
        {
                // Only the first course decides the branch for the whole list: with no group id
                // the labels use class names and every event is green, otherwise they use group
                // names and the color depends on the person name.
                if ( cours.get(0).getIdGroupe() == null) {

                    for (int a = 0; a < cours.size(); a++) {
                        Calendar begin2 = new GregorianCalendar();
                        Calendar end2 = new GregorianCalendar();

                        Calendar c = new GregorianCalendar();
                        Calendar c2 = new GregorianCalendar();

                        // Day, month and year come from the course date, hour and minute from the
                        // start time, so the date part of the start time is ignored.
                        c.setTime(cours.get(a).getDateCours());
                        int mois_date = c.get(Calendar.MONTH) + 1;
                        int annee_date = c.get(Calendar.YEAR);
                        int jour_date = c.get(Calendar.DATE);

                        c2.setTime(cours.get(a).getHeureDebut());
                        int heure_debut = c2.get(c2.HOUR_OF_DAY);
                        int minute_debut = c2.get(c2.MINUTE);

                        // The parts are rejoined as unpadded text and parsed with
                        // Tools.FormatDateHeureMin; day 5 of month 3 at 8:05 gives text starting
                        // "5-3-" and ending " 8:5".
                        Date result1 = Tools.FormatDateHeureMin().parse(jour_date + "-" + mois_date + "-" + annee_date + " " + heure_debut + ":" + minute_debut);

                        c2.setTime(cours.get(a).getHeureFin());
                        int heure_fin = c2.get(c2.HOUR_OF_DAY);
                        int minute_fin = c2.get(c2.MINUTE);

                        // Re-read from the same course date, so the end always falls on the
                        // start's day, at the end time's hour and minute.
                        int mois_date_fin = c.get(Calendar.MONTH) + 1;
                        int annee_date_fin = c.get(Calendar.YEAR);
                        int jour_date_fin = c.get(Calendar.DATE);

                        Date result2 = Tools.FormatDateHeureMin().parse(jour_date_fin + "-" + mois_date_fin + "-" + annee_date_fin + " " + heure_fin + ":" + minute_fin);

                        begin2.setTime(result1);
                        end2.setTime(result2);


                        // A person name, when present, is added in parentheses after the subject;
                        // both variants here use the same green.
                        if (cours.get(a).getNomPers()!=null) {
                            eventList.add(new BaseCalendarEvent(
                                    cours.get(a).getHeureCours()+" - "+cours.get(a).getClassesCours()+" - "+cours.get(a).getCodeSalle()+" ("+cours.get(a).getNomQuartier()+")",
                                    "",
                                    cours.get(a).getCodeTypecours() + " -- " + cours.get(a).getLibelleMatiere()+"  ( "+cours.get(a).getNomPers()+" )",
                                    ContextCompat.getColor(rootView.getContext(), R.color.md_green_400),
                                    begin2,
                                    end2,
                                    true));
                        }
                        else {
                            eventList.add(new BaseCalendarEvent(
                                    cours.get(a).getHeureCours()+" - "+cours.get(a).getClassesCours()+" - "+cours.get(a).getCodeSalle()+" ("+cours.get(a).getNomQuartier()+")",
                                    "",
                                    cours.get(a).getCodeTypecours() + " -- " + cours.get(a).getLibelleMatiere(),
                                    ContextCompat.getColor(rootView.getContext(), R.color.md_green_400),
                                    begin2,
                                    end2,
                                    true));
                        }
                    }
                }
                else
                {
                    // Same time conversion as the class branch; only the labels and colors differ.
                    for (int a = 0; a < cours.size(); a++) {
                        Calendar begin2 = new GregorianCalendar();
                        Calendar end2 = new GregorianCalendar();

                        Calendar c = new GregorianCalendar();
                        Calendar c2 = new GregorianCalendar();

                        c.setTime(cours.get(a).getDateCours());
                        int mois_date = c.get(Calendar.MONTH) + 1;
                        int annee_date = c.get(Calendar.YEAR);
                        int jour_date = c.get(Calendar.DATE);

                        c2.setTime(cours.get(a).getHeureDebut());
                        int heure_debut = c2.get(c2.HOUR_OF_DAY);
                        int minute_debut = c2.get(c2.MINUTE);

                        Date result1 = Tools.FormatDateHeureMin().parse(jour_date + "-" + mois_date + "-" + annee_date + " " + heure_debut + ":" + minute_debut);

                        c2.setTime(cours.get(a).getHeureFin());
                        int heure_fin = c2.get(c2.HOUR_OF_DAY);
                        int minute_fin = c2.get(c2.MINUTE);

                        int mois_date_fin = c.get(Calendar.MONTH) + 1;
                        int annee_date_fin = c.get(Calendar.YEAR);
                        int jour_date_fin = c.get(Calendar.DATE);

                        Date result2 = Tools.FormatDateHeureMin().parse(jour_date_fin + "-" + mois_date_fin + "-" + annee_date_fin + " " + heure_fin + ":" + minute_fin);

                        begin2.setTime(result1);
                        end2.setTime(result2);


                        // With a person name the event is blue and the name is added; without one
                        // it is dark orange.
                        if (cours.get(a).getNomPers()!=null) {
                            eventList.add(new BaseCalendarEvent(
                                    cours.get(a).getHeureCours()+" - "+cours.get(a).getGroupesCours()+" - "+cours.get(a).getCodeSalle()+" ("+cours.get(a).getNomQuartier()+")",
                                    "",
                                    cours.get(a).getCodeTypecours() + " -- " + cours.get(a).getLibelleMatiere()+"  ( "+cours.get(a).getNomPers()+" )",
                                    ContextCompat.getColor(rootView.getContext(), R.color.md_blue_400),
                                    begin2,
                                    end2,
                                    true));
                        }
                        else {
                            eventList.add(new BaseCalendarEvent(
                                    cours.get(a).getHeureCours()+" - "+cours.get(a).getGroupesCours()+" - "+cours.get(a).getCodeSalle()+" ("+cours.get(a).getNomQuartier()+")",
                                    "",
                                    cours.get(a).getCodeTypecours() + " -- " + cours.get(a).getLibelleMatiere(),
                                    ContextCompat.getColor(rootView.getContext(), R.color.orange_dark),
                                    begin2,
                                    end2,
                                    true));
                        }
                    }
                }
        }
    }

    /**
     * Day and event selections are ignored; only scrolling is handled.
     */
    @Override
    public void onDaySelected(DayItem dayItem) {

    }

    @Override
    public void onEventSelected(CalendarEvent event) {

    }

    /**
     * Wraps the service call with a progress dialog; execute takes the teacher id, start text and
     * end text in that order.
     */
    private class PostAsyncCoursEnseignant extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {

            // Indeterminate dialog the user can cancel; it needs the fragment attached, since
            // getActivity and getResources are used.
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.please_wait),getResources().getString(R.string.wait_timeTable), true);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(String... params) {

            String idEnseignant = params[0];
            String dateDebut = params[1];
            String dateFin = params[2];

            // The results are handled in RefreshTimeTableEnseignant's callbacks, not in
            // onPostExecute.
            RefreshTimeTableEnseignant(idEnseignant,dateDebut,dateFin);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // Closes the dialog as soon as doInBackground returns.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * The parameters shadow the DateDebut and DateFin fields; the values passed in are the ones
     * sent.
     */
    private void RefreshTimeTableEnseignant(String idEnseignant,String DateDebut, String DateFin){

        // The service is called with the end text first, then the start text, then the teacher id;
        // the fallback call below uses the same order.
        ImplementationWebServiceMorpheus.getInstance().getListCoursEnseignant(DateFin, DateDebut, idEnseignant, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>>>() {
            @Override
            public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>> response) {

                // Handling is delayed by 3000 ms through a Handler; every later step, including
                // stopping the spinner, happens in the posted Runnable.
                Handler handler = new Handler();

                //Simule un delaie d'attente de 3secondes
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(false);
                        if (response != null) {

                            // Each returned row is copied field by field into a new EtdCours, the
                            // type mockList and the local table use.
                            ArrayList<EtdVueCoursEnseignant> coursR = response.EtdVueCoursEnseignant;

                            ArrayList<EtdCours> listCours = new ArrayList<EtdCours>();

                            for (int a = 0; a < coursR.size(); a++) {

                                final EtdCours cours = new EtdCours();

                                cours.setClassesCours(coursR.get(a).getClassesCours());
                                cours.setCodeSalle(coursR.get(a).getCodeSalle());
                                cours.setCodeTypecours(coursR.get(a).getCodeTypecours());
                                cours.setCodeUnitevaleur(coursR.get(a).getCodeUnitevaleur());

                                String date = coursR.get(a).getDateCours();
                                // Only year-month-day is read here, so the stored course date
                                // holds midnight of that day; mockList takes just its day, month
                                // and year.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                // Start and end times are the server's year-first timestamps, so
                                // their time of day is kept. If any parse fails, the fields after it
                                // stay unset, but the course is still saved.
                                try {
                                    cours.setDateCours(df.parse(date));
                                    cours.setHeureDebut(Tools.FormatDateAnneeBegin().parse(coursR.get(a).getHeureDebutCours()));
                                    cours.setHeureFin(Tools.FormatDateAnneeBegin().parse(coursR.get(a).getHeureFinCours()));
                                } catch (ParseException Ex) {
                                    Ex.printStackTrace();
                                }
                                cours.setGroupesCours(coursR.get(a).getGroupeCours());
                                cours.setHeureCours(coursR.get(a).getHeureCours());
                                cours.setIdAnneeacademique(new BigDecimal(coursR.get(a).getIdAnneeAcademique()));
                                // A course with a class id keeps its class label; a group course
                                // gets the group label in both label fields, and its group id is
                                // what mockList checks on the first course to pick group labels
                                // and colors.
                                if (coursR.get(a).getIdClasse() != null)
                                    cours.setIdClasse(new BigDecimal(coursR.get(a).getIdClasse()));
                                else {
                                    if (coursR.get(a).getIdGroupe() != null)
                                        cours.setIdGroupe(new BigDecimal(coursR.get(a).getIdGroupe()));
                                    cours.setGroupesCours(coursR.get(a).getGroupeCours());
                                    cours.setClassesCours(coursR.get(a).getGroupeCours());
                                }
                                cours.setIdProgrammerClassUnival(new BigDecimal(coursR.get(a).getIdProgrammerClassUnival()));
                                // The teacher id fills both the person id and the teacher id.
                                cours.setIdPers(new BigDecimal(coursR.get(a).getIdEnseignant()));
                                cours.setIdEnseignant(new BigDecimal(coursR.get(a).getIdEnseignant()));
                                cours.setIdUnitevaleur(new BigDecimal(coursR.get(a).getIdUnitevaleur()));
                                cours.setIdQuartier(new BigDecimal(coursR.get(a).getIdQuartier()));
                                cours.setStatutCours(coursR.get(a).getStatutCours());
                                cours.setTrancheHoraire(new BigDecimal(coursR.get(a).getIdTranchehor()));
                                cours.setNomQuartier(coursR.get(a).getNomQuartier());
                                cours.setIdCours(new BigDecimal(coursR.get(a).getIdCours()));
                                cours.setLibelleMatiere(coursR.get(a).getLibelleMatiere());

                                listCours.add(cours);

                            }

                            // On vide la table des programmes
                            EtdCours.deleteAll(EtdCours.class);

                            // On enregistre la liste des programmes téléchargés.
                            for (int a = 0; a < listCours.size(); a++) {
                                // The table was emptied just before, so the cache ends up holding
                                // exactly this response; an empty response leaves it empty and the
                                // calendar blank.
                                listCours.get(a).save();
                            }

                            // A new list replaces the field, so the events from the cached load
                            // are not kept next to the fresh ones.
                            eventList = new ArrayList<CalendarEvent>();
                            try {
                                mockList(eventList,listCours);

                                // Re-inits the calendar with the same window computed in
                                // onCreateView.
                                mAgendaCalendarView.init(eventList, minDateReq, maxDateReq, Locale.getDefault(), EnseignantEmploiDuTempsFragment.this);
                                mAgendaCalendarView.refreshDrawableState();

                                TastyToast.makeText(getActivity(),getString(R.string.schedule_uptodate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 3000);  // 3saconde de delaie
            }

            @Override
            public void error(Throwable error) {

                // When the list call fails, the same window is requested from the single-course
                // call, whose reply holds one course.
                ImplementationWebServiceMorpheus.getInstance().getListCoursEnseignantSingle(DateFin, DateDebut, idEnseignant, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant>>() {
                    @Override
                    public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant> response) {

                        Handler handler = new Handler();

                        //Simule un delaie d'attente de 3secondes
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeContainer.setRefreshing(false);
                                if (response != null) {

                                    EtdVueCoursEnseignant coursR = response.EtdVueCoursEnseignant;

                                    ArrayList<EtdCours> listCours = new ArrayList<EtdCours>();

                                    // The one course goes through the same mapping as in the list
                                    // path.
                                    final EtdCours cours = new EtdCours();

                                    cours.setClassesCours(coursR.getClassesCours());
                                    cours.setCodeSalle(coursR.getCodeSalle());
                                    cours.setCodeTypecours(coursR.getCodeTypecours());
                                    cours.setCodeUnitevaleur(coursR.getCodeUnitevaleur());

                                    String date = coursR.getDateCours();
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        cours.setDateCours(df.parse(date));
                                        cours.setHeureDebut(Tools.FormatDateAnneeBegin().parse(coursR.getHeureDebutCours()));
                                        cours.setHeureFin(Tools.FormatDateAnneeBegin().parse(coursR.getHeureFinCours()));
                                    } catch (ParseException Ex) {
                                        Ex.printStackTrace();
                                    }
                                    cours.setGroupesCours(coursR.getGroupeCours());
                                    cours.setHeureCours(coursR.getHeureCours());
                                    cours.setIdAnneeacademique(new BigDecimal(coursR.getIdAnneeAcademique()));
                                    if (coursR.getIdClasse() != null)
                                        cours.setIdClasse(new BigDecimal(coursR.getIdClasse()));
                                    else {
                                        // As in the list path, the group id is only set when the
                                        // service sends one.
                                        if (coursR.getIdGroupe() != null)
                                            cours.setIdGroupe(new BigDecimal(coursR.getIdGroupe()));
                                        cours.setGroupesCours(coursR.getGroupeCours());
                                        cours.setClassesCours(coursR.getGroupeCours());
                                    }
                                    cours.setIdProgrammerClassUnival(new BigDecimal(coursR.getIdProgrammerClassUnival()));
                                    cours.setIdPers(new BigDecimal(coursR.getIdEnseignant()));
                                    cours.setIdEnseignant(new BigDecimal(coursR.getIdEnseignant()));
                                    cours.setIdUnitevaleur(new BigDecimal(coursR.getIdUnitevaleur()));
                                    cours.setIdQuartier(new BigDecimal(coursR.getIdQuartier()));
                                    cours.setStatutCours(coursR.getStatutCours());
                                    cours.setTrancheHoraire(new BigDecimal(coursR.getIdTranchehor()));
                                    cours.setNomQuartier(coursR.getNomQuartier());
                                    cours.setIdCours(new BigDecimal(coursR.getIdCours()));
                                    cours.setLibelleMatiere(coursR.getLibelleMatiere());

                                    listCours.add(cours);

                                    // On vide la table des programmes
                                    EtdCours.deleteAll(EtdCours.class);

                                    // On enregistre la liste des programmes téléchargés.
                                    for (int a = 0; a < listCours.size(); a++) {
                                        // Replaces the whole cache with this single course.
                                        listCours.get(a).save();
                                    }

                                    // This local list shadows the eventList field, so the field
                                    // keeps its earlier events while the calendar shows only this
                                    // one course.
                                    List<CalendarEvent> eventList = new ArrayList<CalendarEvent>();

                                    try {

                                        mockList(eventList,listCours);

                                        mAgendaCalendarView.init(eventList, minDateReq, maxDateReq, Locale.getDefault(), EnseignantEmploiDuTempsFragment.this);
                                        mAgendaCalendarView.refreshDrawableState();

                                        TastyToast.makeText(getActivity(),getString(R.string.schedule_uptodate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, 3000);  // 3saconde de delaie

                    }

                    @Override
                    public void error(Throwable error) {

                        // Both calls failed: the spinner is stopped and the calendar keeps the
                        // events it already shows.
                        swipeContainer.setRefreshing(false);
                        error.getMessage();
                    }
                });
            }
        });
    }


}
