package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * a dialog with a title and a list of options; picking one closes it and tells the listener the
 * option's index.
 */
public class OptionsPickerView<T>
{
    private final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ListView list;

    public OptionsPickerView(PickerOptions options)
    {
        this.options = options;
        TextView title = new TextView(options.context);
        title.setId(R.id.tvTitle);
        list = new ListView(options.context);
        content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        content.addView(list);
        dialog = new Dialog(options.context);
        dialog.setContentView(content);
    }

    public View findViewById(int id)
    {
        return content.findViewById(id);
    }

    public void setPicker(List<T> items)
    {
        list.setAdapter(new ArrayAdapter<>(options.context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            options.listener.onOptionsSelect(position);
        });
    }

    public void show()
    {
        dialog.show();
    }
}
