/*
 * Builds rows from one shared custom link layout, each with a header, a text and an action icon,
 * and fills a container with those rows separated by divider views. The email row uses a fixed
 * header string and mail icon; the general row takes its header and icon as resource ids.
 */
package com.selvimex.core.android.detail.fragment.customlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.res.R;

import java.util.List;
import java.util.ListIterator;

public class CustomLinkViews {

    public static View createEmailView(Context context, String email) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_view_custom_link_layout, null);
        View widget = view.findViewById(R.id.detailCustomLinkWidget);
        TextView emailHeader = (TextView) view.findViewById(R.id.detailCustomLinkHeader);
        emailHeader.setText(context.getString(R.string.details_email_header));
        emailHeader.setVisibility(View.VISIBLE);

        ImageView emailImage = (ImageView) view.findViewById(R.id.detailCustomLinkAction);
        emailImage.setImageDrawable(context.getResources().getDrawable(R.drawable.action_button_mail_black));
        TextView emailField = (TextView) view.findViewById(R.id.detailCustomLinkText);
        emailField.setText(email);
        emailField.setVisibility(View.VISIBLE);

        // Only this factory makes the detailCustomLinkWidget view visible; createLinkView shows
        // the root view instead.
        widget.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * customLinkHeader and drawable are resource ids, not literal text or drawables; text is shown
     * as given.
     */
    public static View createLinkView(Context context, String text, int drawable, int customLinkHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_view_custom_link_layout, null);
        TextView emailHeader = (TextView) view.findViewById(R.id.detailCustomLinkHeader);
        emailHeader.setText(customLinkHeader);
        emailHeader.setVisibility(View.VISIBLE);

        TextView emailField = (TextView) view.findViewById(R.id.detailCustomLinkText);
        emailField.setText(text);
        emailField.setVisibility(View.VISIBLE);

        ImageView emailImage = (ImageView) view.findViewById(R.id.detailCustomLinkAction);
        emailImage.setImageDrawable(context.getResources().getDrawable(drawable));

        view.setVisibility(View.VISIBLE);
        return view;
    }

    public static void populateContainer(Context context, ViewGroup container, List<View> customLinks) {
        // A null container or an empty list leaves the container untouched, including any views it
        // already holds.
        if (container != null) {
            if (!customLinks.isEmpty()) {
                container.removeAllViews();
                ListIterator<View> it = customLinks.listIterator();
                while (it.hasNext()) {
                    View view = it.next();
                    view.setClickable(true);
                    container.addView(view);
                    // Dividers go only between rows: three links give link, divider, link,
                    // divider, link, five children in all.
                    if (it.hasNext()) {
                        container.addView(LayoutInflater.from(context).inflate(R.layout.detail_view_horizontal_divider_layout, null));
                    }
                }
                // The container is shown only after at least one row was added.
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
