package seed.prie.iuc.morpheusApp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView for the payments BottomSheetDialog (layout bottom_sheet_view). Inside a bottom sheet
 * a plain ListView loses its drags to the sheet, which slides instead of the list scrolling. While
 * the list can still scroll up, this one asks its parents not to intercept the gesture; at the top
 * of the list the sheet gets it back, so dragging down there still closes the sheet.
 */
public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        keepGestureWhileScrollable();
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keepGestureWhileScrollable();
        return super.onTouchEvent(event);
    }

    private void keepGestureWhileScrollable() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1));
        }
    }
}
