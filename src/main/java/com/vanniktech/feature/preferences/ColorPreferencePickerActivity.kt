/*
 * Lets the user manage custom colors in a themed screen. The screen's list holds one ColorRow and
 * one ColorFooter. The Theming from AppContainer colors the background and is handed to the row's
 * binder. The column count comes from the screen width. The custom colors come from the
 * "arg-colors" intent extra. Picking a color is delegated to the application, which must implement
 * ColorPreferencePickerDelegate. The disposable returned by the picker is added to the activity's
 * disposables.
 */
package com.vanniktech.feature.preferences

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import R0.plusAssign
import R4.ColorFooter
import R4.ColorPreferencePickerDelegate
import R4.ColorRow
import R4.ColorSectionBinder
import c4.ItemAdapter
import com.vanniktech.feature.preferences.databinding.PreferenceColorPickerActivityBinding
import d4.itemDelegate
import i5.BaseActivity
import i5.ColorPickerAction
import i5.ItemDiffCallback
import i5.ThemeUtils
import j2.ActionBarHelper
import k3.MenuUtils
import m4.AppContainer
import m4.AppStarter
import m5.Theming
import kotlin.math.floor

class ColorPreferencePickerActivity : BaseActivity() {
	/**
	 * This is assigned in onCreate before the adapter is created. Reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var theming: Theming

	private val colorDelegate =
		itemDelegate<ColorPickerAction>(R.layout.preference_color_picker_picker) {
			onClick { _, _ ->
				pickColor(DEFAULT_COLOR_INDEX)
			}
		}

	/**
	 * The cast throws ClassCastException if the application does not implement
	 * ColorPreferencePickerDelegate.
	 */
	private fun pickColor(index: Int) {
		disposables += (applicationContext as ColorPreferencePickerDelegate)
			.createPicker(this, index)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val binding = PreferenceColorPickerActivityBinding.inflate(layoutInflater)
		theming = AppContainer.of(this).theming(this)
		binding.root.setBackgroundColor(theming.backgroundColor())

		setContentView(binding.root)
		setSupportActionBar(binding.colorPickerToolbar)
		supportActionBar?.let { ActionBarHelper.setTitle(it, getString(R.string.colors)) }
		supportActionBar?.setHomeAsUpIndicator(ThemeUtils.upIcon(this))
		supportActionBar?.setBackgroundDrawable(ThemeUtils.toolbarBackground(this))
		AppStarter.start(this)

		with(binding.saveColorsRecyclerView) {
			val itemAdapter = ItemAdapter(
				ItemDiffCallback {
					when (it) {
						is ColorRow -> "color"
						is ColorFooter -> "footer"
						else -> it
					}
				},
				itemDelegate<ColorRow>(R.layout.preference_color_picker_section) {
					onBind {
						item.bind(this, ColorSectionBinder(applicationContext, theming))
					}
				},
				itemDelegate<ColorFooter>(R.layout.preference_color_picker_footer) {
					onBind {
						item.bind(this) {}
					}
				},
			)
			setAdapter(itemAdapter)
			// The column count is floor((screenWidth − 2·margin) / (width + spacing)). For
			// example, 1080 px with a margin of 16, a width of 120 and a spacing of 12 gives
			// floor(1048 / 132) = 7. A screen narrower than one cell gives 0.
			val availableColumns = floor(
				(ThemeUtils.screenWidth(this@ColorPreferencePickerActivity) - resources.getDimension(R.dimen.vnkt_color_picker_margin) * 2) / (resources.getDimension(R.dimen.vnkt_color_picker_width) + resources.getDimension(R.dimen.vnkt_color_picker_spacing)),
			).toInt()
			// A missing extra becomes an empty list, so the row is still submitted with no custom
			// colors.
			val colors = intent?.getParcelableArrayListExtra<CustomColor>("arg-colors").orEmpty()

			itemAdapter.submit(
				listOf(
					ColorRow(
						availableColumns = availableColumns,
						customColors = colors,
					),
					ColorFooter,
				),
			)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.preference_color_picker, menu)
		MenuUtils.tint(menu, this)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// The toolbar action opens the picker at index 0. Handled items return true.
			R.id.colorPickerPicker -> pickColor(DEFAULT_COLOR_INDEX)
			android.R.id.home -> finish()
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	companion object {
		private const val DEFAULT_COLOR_INDEX = 0
	}
}
