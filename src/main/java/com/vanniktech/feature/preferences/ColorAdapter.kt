/*
 * Shows one circle per colour and turns taps into a stream. Each bind sets a circle's colour, a
 * hex description and a click listener that pushes that colour into a subject, which
 * colorSelection exposes.
 */
package com.vanniktech.feature.preferences

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.feature.R
import com.vanniktech.ui.inflate
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One circle per colour; [colorSelection] emits the colour that is tapped.
 */
internal class ColorAdapter(private val colors: List<Int>) : RecyclerView.Adapter<ColorAdapter.ViewHolder>() {
  /**
   * A PublishSubject delivers only taps made after subscribing.
   */
  private val selection = PublishSubject.create<Int>()

  fun colorSelection(): Observable<Int> = selection.hide()

  override fun getItemCount() = colors.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.adapter_item_color) as ColorView)

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val color = colors[position]
    holder.colorView.setColor(color)
    // Masking with 0xFFFFFF drops the alpha byte, so opaque red 0xFFFF0000 is described as
    // "#FF0000".
    holder.colorView.contentDescription = String.format("#%06X", 0xFFFFFF and color)
    // Setting the listener again on every bind makes a recycled view emit its current colour.
    holder.colorView.setOnClickListener { selection.onNext(color) }
  }

  class ViewHolder(val colorView: ColorView) : RecyclerView.ViewHolder(colorView)
}
