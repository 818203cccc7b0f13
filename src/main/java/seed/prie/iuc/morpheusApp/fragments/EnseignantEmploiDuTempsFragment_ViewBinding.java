/*
 * Looks up the agenda calendar, swipe-refresh container and root layout of the teacher schedule
 * fragment in an inflated view and writes them into its fields. unbind clears them again.
 */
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

public class EnseignantEmploiDuTempsFragment_ViewBinding implements Unbinder {
  private EnseignantEmploiDuTempsFragment target;

  @UiThread
  public EnseignantEmploiDuTempsFragment_ViewBinding(EnseignantEmploiDuTempsFragment target,
      View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    // If the id is missing or the view has another type, findRequiredViewAsType throws, and the
    // quoted field name appears in its message.
    target.mAgendaCalendarView = Utils.findRequiredViewAsType(source, R.id.agenda_calendar_view, "field 'mAgendaCalendarView'", AgendaCalendarView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnseignantEmploiDuTempsFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgendaCalendarView = null;
    target.swipeContainer = null;
    target.rootLayout = null;
  }
}
