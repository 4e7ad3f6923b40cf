package com.a.a.f;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * a dialog with a title and a list of options; picking one closes it and tells the listener the
 * option's index.
 */
public class b<T>
{
    private final com.a.a.c.a options;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ListView list;

    public b(com.a.a.c.a options)
    {
        this.options = options;
        TextView title = new TextView(options.context);
        title.setId(com.a.a.a_2.b.tvTitle);
        list = new ListView(options.context);
        content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        content.addView(list);
        dialog = new Dialog(options.context);
        dialog.setContentView(content);
    }

    public View a(int id)
    {
        return content.findViewById(id);
    }

    public void a(List<T> items)
    {
        list.setAdapter(new ArrayAdapter<>(options.context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            options.listener.a(position);
        });
    }

    public void c()
    {
        dialog.show();
    }
}
