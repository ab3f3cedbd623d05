/*
 * Binds CalendarPickerFragment's recyclerView field to the calendar_main_rv view of the given
 * source view on construction, and clears that field on unbind. The binding holds its target only
 * until the first unbind, so every later unbind throws.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class CalendarPickerFragment_ViewBinding implements Unbinder {
  private CalendarPickerFragment target;

  public CalendarPickerFragment_ViewBinding(CalendarPickerFragment target, View source) {
    this.target = target;

    // Throws if fragment_calendar lacks a RecyclerView with calendar_main_rv.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_main_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CalendarPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes the null check above reject any repeated unbind.
    this.target = null;

    target.recyclerView = null;
  }
}
