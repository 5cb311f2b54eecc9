/*
 * Builds a two-column name/value table at runtime. Each add call inflates a row layout into the
 * given TableLayout, fills it, appends it and returns the row, so its value can later be updated
 * through setRowValue. The text views of a row are looked up once and cached in the row's tag by
 * getViewHolder, which both bindRow and setRowValue go through.
 */
package com.pelraria.business.ijk.ijkplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelraria.business.R;

/** A utility class for displaying property items */
public class MediaInfoTable {

    private Context    context;
    public  ViewGroup  container;
    public  TableLayout table;

    public MediaInfoTable(Context context, TableLayout mediaInfoTable) {
        this.context = context;
        // Both fields end up pointing at the same TableLayout passed in here.
        this.container = mediaInfoTable;
        this.table = mediaInfoTable;
    }

    // ----------------------------------------------------------------------------
    /** Adds a row to the media info table */
    public View addRow(String name, String value) {
        // Uses the default row layout; addRowWithLayout accepts any other layout that holds views
        // with the ids name and value.
        return addRowWithLayout(R.layout.table_media_info_row2, name, value);
    }

    public View addRowFromResource(int nameResourceId, String value) {
        return addRow(context.getString(nameResourceId), value);
    }

    public View addRowWithLayout(int layoutResourceId, String name, String value) {
        ViewGroup row =
            (ViewGroup) LayoutInflater.from(context).inflate(layoutResourceId, table, false);
        bindRow(row, name, value);
        table.addView(row);
        return row;
    }

    public RowHolder getViewHolder(View row) {
        // The tag is expected to be null or a RowHolder; any other object stored as the tag would
        // make this cast throw.
        RowHolder rowHolder = (RowHolder) row.getTag();
        if (rowHolder == null) {
            rowHolder = new RowHolder();
            rowHolder.nameView = (TextView) row.findViewById(R.id.name);
            rowHolder.valueView = (TextView) row.findViewById(R.id.value);
            row.setTag(rowHolder);
        }
        return rowHolder;
    }

    public void bindRow(View row, String name, String value) {
        RowHolder rowHolder = getViewHolder(row);
        rowHolder.setNameText(name);
        rowHolder.setValueText(value);
    }

    public void setRowValue(View row, String value) {
        RowHolder rowHolder = getViewHolder(row);
        rowHolder.setValueText(value);
    }

    // ----------------------------------------------------------------------------
    private static class RowHolder {

        public TextView nameView;
        public TextView      valueView;

        public void setNameText(String text) {
            // A row layout without a name or value view is still accepted, and the matching text
            // is then skipped without error.
            if (nameView != null)
                nameView.setText(text);
        }

        public void setValueText(String text) {
            if (valueView != null)
                valueView.setText(text);
        }
    }

}
