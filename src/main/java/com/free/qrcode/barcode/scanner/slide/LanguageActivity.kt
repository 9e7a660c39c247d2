/*
 * Lists the languages defined in resources and marks the one saved as current. onCreate sets a
 * back handler and a vertical RecyclerView backed by LanguageAdapter. The adapter pairs two string
 * arrays by index: names for display, and codes for comparison and selection. Each row's click
 * goes to a LanguageClickListener that carries that row's code and the adapter.
 */
package com.free.qrcode.barcode.scanner.slide

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ProfileConfig
import language.BackClickListener
import language.LanguageClickListener
import com.free.qrcode.scanner.R
import util.ColorUtils
import base.BaseActivity

class LanguageActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout_back = findViewById<View>(R.id.layout_back)
        layout_back.setOnClickListener(BackClickListener(this))
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        val adapter = LanguageAdapter(this)
        recyclerView.setAdapter(adapter)
    }


    /**
     * Both arrays are read once, at construction. The item count comes from the codes array, so
     * the names array needs at least as many entries or binding throws an index error.
     */
    class LanguageAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val languageNames: Array<String>
        val languageCodes: Array<String>

        init {
            this.languageNames = context.getResources().getStringArray(R.array.language_names)
            this.languageCodes = context.getResources().getStringArray(R.array.language_code)
        }

        override fun getItemCount(): Int {
            return languageCodes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_language_item, parent, false)
            return LanguageViewHolder(view)
        }

        /**
         * Caches the row's child views once per holder, so binding does no view lookups.
         */
        inner class LanguageViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val rootView: View
            val nameView: TextView
            val tickView: ImageView

            init {
                this.rootView = itemView
                this.nameView = itemView.findViewById<TextView>(R.id.tv_name)
                this.tickView = itemView.findViewById<ImageView>(R.id.img_tick)
            }
        }

        /**
         * Reads the current_language preference on every bind; when nothing is saved, the default
         * is an empty string. For example, with codes en and fr and a stored fr, only the second
         * row shows the tick and the green text.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val lviewHolder = holder as LanguageViewHolder
            lviewHolder.nameView.setText(languageNames[position])
            val code: String = languageCodes[position]
            val currentLang: String =
                ProfileConfig.getInstance()!!.sharedPreferences.getString(
                    "current_language",
                    ""
                )!!
            // Both branches set the tick visibility and the text color because a recycled holder
            // keeps the state of the row it showed before.
            if ((code == currentLang)) {
                lviewHolder.tickView.setVisibility(View.VISIBLE)
                lviewHolder.nameView.setTextColor(ColorUtils.getColor(context, R.color.home_green_text))
            } else {
                lviewHolder.tickView.setVisibility(View.GONE)
                lviewHolder.nameView.setTextColor(ColorUtils.getColor(context, R.color.account_text))
            }
            // A new listener is made on each bind, so it always carries the code of the row now
            // shown.
            lviewHolder.rootView.setOnClickListener(LanguageClickListener(code, this))
        }

    }

    companion object {
        @JvmField
        val DEFAULT_FLAG: Int = 0
    }
}
