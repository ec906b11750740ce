/*
 * A dialog in the general alert style that shows a vertical RecyclerView; the caller supplies the
 * adapter and may swap the layout manager. Because init calls show(), the dialog's onCreate runs
 * during construction, so listView is ready before setAdapter or setLayoutManager can be called.
 */
package com.tallador.MFileManager.Components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallador.MFileManager.R

class CenterListViewDialog<T:RecyclerView.Adapter<RecyclerView.ViewHolder>>(context: Context): Dialog(context ,
    R.style.GeneralAlertDialogStyle) {

    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.center_listview_dialog_view)
        listView = findViewById(R.id.Center_Dialog_ListView)
        listView.layoutManager = LinearLayoutManager(context , RecyclerView.VERTICAL , false)
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager){
        listView.layoutManager = layoutManager
    }

    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>){
        listView.adapter = adapter
    }

    init {
        show()
    }
}
