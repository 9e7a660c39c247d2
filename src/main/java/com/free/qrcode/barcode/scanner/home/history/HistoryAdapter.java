/*
 * Shows a history list in a RecyclerView where each HistoryEntry is either a scan row (viewType 0)
 * or a date header (any other viewType). getItemViewType reads the entry's viewType, and
 * onCreateViewHolder inflates the matching layout. The ResultViewHolder constructor then looks up
 * only the views that layout has. onBindViewHolder fills a scan row with a label, icon, text, time
 * and checkbox, and fills a header with its date. The shared state is the editMode flag plus each
 * entry's checked field: CheckedChangeListener writes checked, and ItemClickListener reads
 * editMode when a row is tapped.
 */
package com.free.qrcode.barcode.scanner.home.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryEntry;

import kotlin.jvm.internal.Intrinsics;

import com.free.qrcode.scanner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.parser.ResultParser;

/**
 * 扫描历史 适配器
 */
public final class HistoryAdapter extends RecyclerView.Adapter {
    @NotNull
    public final Context context;
    /**
     * The list is kept by reference, not copied, so whoever changes it must also notify the
     * adapter for the RecyclerView to redraw.
     */
    @NotNull
    public final ArrayList<HistoryEntry> items;
    /**
     * Read in two places: onBindViewHolder sets checkbox visibility from it, and ItemClickListener
     * checks it at tap time. Changing it switches tap behavior at once, but changes visibility
     * only after the rows are bound again.
     */
    public boolean editMode = false;

    public HistoryAdapter(@NotNull Context context, @NotNull ArrayList<HistoryEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The view type passed in is the one getItemViewType returned, so 0 picks the scan row
        // layout and every other value picks the date layout. The same value goes to the holder so
        // it looks up the right views.
        int layout = i == 0 ? R.layout.layout_scan_item : R.layout.layout_scan_time;
        View inflate = LayoutInflater.from(this.context).inflate(layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ResultViewHolder(inflate, i);
    }

    @Override
    public int getItemViewType(int i) {
        return this.items.get(i).viewType;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        HistoryEntry entry = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(entry, "list[position]");
        HistoryEntry entry2 = entry;
        // viewType 0 为扫描条目，否则为日期标题
        if (entry2.viewType == 0) {
            // Only text and uri entries are parsed for a richer title, icon and content. Other
            // types, and text or uri entries whose parse returns null, fall through to the fixed
            // table below.
            ResultParser.ParseResult parseResult = Intrinsics.areEqual(entry2.type, "text") || Intrinsics.areEqual(entry2.type, "uri") ? ResultParser.parse(this.context, entry2.content) : null;
            Pair pair = parseResult != null ? new Pair(parseResult.title, Integer.valueOf(parseResult.iconRes)) : null;
            if (pair == null) {
                // Maps entry.type to a label and icon; entry.type must be non-null here, since
                // equals is called on it. Unknown types get the text label and icon, while vin,
                // isbn and calendar keep their own labels but share the text icon. For example,
                // type tel gives the tel string with ic_call, and a uri entry reaching here gets
                // the website label.
                pair = entry2.type.equals("text") ? new Pair(this.context.getString(R.string.text), Integer.valueOf(R.mipmap.ic_text)) : entry2.type.equals("uri") ? new Pair(this.context.getString(R.string.website), Integer.valueOf(R.mipmap.ic_website)) : entry2.type.equals("tel") ? new Pair(this.context.getString(R.string.tel), Integer.valueOf(R.mipmap.ic_call)) : entry2.type.equals("email") ? new Pair(this.context.getString(R.string.email), Integer.valueOf(R.mipmap.ic_email)) : entry2.type.equals("sms") ? new Pair(this.context.getString(R.string.sms), Integer.valueOf(R.mipmap.ic_sms)) : entry2.type.equals("whatsapp") ? new Pair(this.context.getString(R.string.whatsapp), Integer.valueOf(R.mipmap.ic_whatsapp)) : entry2.type.equals("fb") ? new Pair(this.context.getString(R.string.facebook), Integer.valueOf(R.mipmap.ic_fb)) : entry2.type.equals("ins") ? new Pair(this.context.getString(R.string.ins), Integer.valueOf(R.mipmap.ic_ins)) : entry2.type.equals("youtube") ? new Pair(this.context.getString(R.string.youtube), Integer.valueOf(R.mipmap.ic_ytb)) : entry2.type.equals("tiktok") ? new Pair(this.context.getString(R.string.tiktok), Integer.valueOf(R.mipmap.ic_tt)) : entry2.type.equals("twitter") ? new Pair(this.context.getString(R.string.twitter), Integer.valueOf(R.mipmap.ic_twitter)) : entry2.type.equals("vin") ? new Pair(this.context.getString(R.string.vin), Integer.valueOf(R.mipmap.ic_text)) : entry2.type.equals("isbn") ? new Pair(this.context.getString(R.string.isbn), Integer.valueOf(R.mipmap.ic_text)) : entry2.type.equals("product") ? new Pair(this.context.getString(R.string.product), Integer.valueOf(R.mipmap.ic_prodcut)) : entry2.type.equals("address_book") ? new Pair(this.context.getString(R.string.address), Integer.valueOf(R.mipmap.ic_contact)) : entry2.type.equals("wifi") ? new Pair(this.context.getString(R.string.wifi), Integer.valueOf(R.mipmap.ic_wifi)) : entry2.type.equals("calendar") ? new Pair(this.context.getString(R.string.calendar), Integer.valueOf(R.mipmap.ic_text)) : entry2.type.equals("geo") ? new Pair(this.context.getString(R.string.geo), Integer.valueOf(R.mipmap.ic_geo)) : new Pair(this.context.getString(R.string.text), Integer.valueOf(R.mipmap.ic_text));
            }
            String str = (String) pair.component1();
            int iconRes = ((Number) pair.component2()).intValue();
            ImageView imageView = viewHolder.icon;
            // The holder's view fields are nullable and are set only for scan-row holders, so each
            // use is guarded.
            if (imageView != null) {
                imageView.setImageResource(iconRes);
            }
            TextView textView = viewHolder.typeText;
            if (textView != null) {
                textView.setText(str);
            }
            TextView textView2 = viewHolder.contentText;
            if (textView2 != null) {
                // Parsed content wins; if there is no parse result or its content is null, the
                // entry's displayText is shown.
                String content = parseResult != null ? parseResult.content : null;
                textView2.setText(content == null ? entry2.displayText : content);
            }
            TextView textView3 = viewHolder.timeText;
            if (textView3 != null) {
                long time = entry2.time;
                // A new formatter is made on each bind and uses the device's default locale. The
                // pattern is 24-hour HH:mm:ss, so a scan at 2:05:09 pm local time shows as
                // 14:05:09, with no day part.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Intrinsics.checkNotNullParameter(timeFormat, "sdf");
                String formatted = timeFormat.format(new Date(time));
                Intrinsics.checkNotNullExpressionValue(formatted, "sdf.format(date)");
                textView3.setText(formatted);
            }
            CheckBox checkBox = viewHolder.checkBox;
            if (checkBox != null) {
                // 复用的 ViewHolder 上仍挂着上一条目的监听，先移除以免 setChecked 改动上一条目
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(entry2.checked);
            }
            CheckBox checkBox2 = viewHolder.checkBox;
            if (checkBox2 != null) {
                // The listener is attached after setChecked so that restoring the saved state does
                // not write back into the entry. From here on, user toggles update entry.checked.
                checkBox2.setOnCheckedChangeListener(new CheckedChangeListener(entry2));
            }
            // Outside edit mode the checkbox takes no space.
            if (this.editMode) {
                CheckBox checkBox3 = viewHolder.checkBox;
                if (checkBox3 != null) {
                    checkBox3.setVisibility(View.VISIBLE);
                }
            } else {
                CheckBox checkBox4 = viewHolder.checkBox;
                if (checkBox4 != null) {
                    checkBox4.setVisibility(View.GONE);
                }
            }
            // A new click listener is made on each bind and captures this adapter, holder and
            // entry, so a tap acts on the entry currently bound.
            viewHolder.root.setOnClickListener(new ItemClickListener(this, viewHolder, entry2));
            return;
        }
        // Date header branch: only dateText is set, showing month and day as two-digit numbers
        // joined by a dot, formatted in the default locale.
        TextView textView4 = viewHolder.dateText;
        if (textView4 != null) {
            long time2 = entry2.time;
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
            Intrinsics.checkNotNullParameter(dateFormat, "sdf");
            String formatted2 = dateFormat.format(new Date(time2));
            Intrinsics.checkNotNullExpressionValue(formatted2, "sdf.format(date)");
            textView4.setText(formatted2);
        }
    }

    /**
     * ViewHolder : ImageView icon; CheckBox checkBox; TextView typeText , contentText , timeText , dateText
     */
    public final class ResultViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public AppCompatCheckBox checkBox;
        @Nullable
        public ImageView icon;
        @NotNull
        public final View root;
        @Nullable
        public TextView typeText , contentText , timeText , dateText;

        public ResultViewHolder(@NotNull View view, int i) {
            super(view);
            this.root = view;
            // Type 0 binds the five scan-row views. Each findViewById result is null-checked, so a
            // layout missing one of these ids fails when the holder is created rather than at
            // bind.
            if (i == 0) {
                View iconView = view.findViewById(R.id.icon);
                Intrinsics.checkNotNull(iconView, "findViewById(id)");
                this.icon = (ImageView) iconView;
                View typeView = view.findViewById(R.id.type);
                Intrinsics.checkNotNull(typeView, "findViewById(id)");
                this.typeText = (TextView) typeView;
                View contentView = view.findViewById(R.id.content);
                Intrinsics.checkNotNull(contentView, "findViewById(id)");
                this.contentText = (TextView) contentView;
                View timeView = view.findViewById(R.id.time);
                Intrinsics.checkNotNull(timeView, "findViewById(id)");
                this.timeText = (TextView) timeView;
                View checkBoxView = view.findViewById(R.id.checkbox);
                Intrinsics.checkNotNull(checkBoxView, "findViewById(id)");
                this.checkBox = (AppCompatCheckBox) checkBoxView;
            } else {
                // The date layout reuses the id time for its text, which is stored as dateText;
                // the other view fields stay null for header holders.
                View dateView = view.findViewById(R.id.time);
                Intrinsics.checkNotNull(dateView, "findViewById(id)");
                this.dateText = (TextView) dateView;
            }
        }
    }
}
