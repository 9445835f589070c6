/*
 * Base for list activities whose adapter is a CursorAdapter fed by a LoaderManager cursor loader.
 * A finished load swaps the new cursor into the adapter, and a reset swaps in null. Subclasses
 * supply the adapter and a way to reload.
 */
package com.cynovik.ai.koreassistant.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListAdapter;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public abstract class KaSpiceAbstractCursorActivity extends KaAppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // getListAdapter must return a CursorAdapter or null, or this cast throws
        // ClassCastException.
        CursorAdapter adapter = (CursorAdapter) getListAdapter();
        // A null result is ignored, so the adapter keeps showing its previous cursor.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        CursorAdapter adapter = (CursorAdapter) getListAdapter();
        if (adapter != null) {
            // Drops the adapter's reference to the reset cursor; swapCursor does not close the old
            // one.
            adapter.swapCursor(null);
        }
    }

    protected abstract void reloadCursor();

    protected abstract ListAdapter getListAdapter();

}
