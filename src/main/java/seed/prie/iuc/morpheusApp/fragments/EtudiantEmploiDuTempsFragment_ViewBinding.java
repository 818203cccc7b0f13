package seed.prie.iuc.morpheusApp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;

import seed.prie.iuc.morpheusApp.R;

public class EtudiantEmploiDuTempsFragment_ViewBinding implements Unbinder {
  private EtudiantEmploiDuTempsFragment target;

  @UiThread
  public EtudiantEmploiDuTempsFragment_ViewBinding(EtudiantEmploiDuTempsFragment target,
      View source) {
    this.target = target;

    target.mAgendaCalendarView = Utils.findRequiredViewAsType(source, R.id.agenda_calendar_view, "field 'mAgendaCalendarView'", AgendaCalendarView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EtudiantEmploiDuTempsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgendaCalendarView = null;
    target.rootLayout = null;
    target.swipeContainer = null;
  }
}
