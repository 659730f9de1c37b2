/*
 * Provides a caption appearance editor: an expandable list with seven option groups, each
 * expanding to a single child layout of radio buttons, beside a sample caption that previews the
 * style. Each selection writes into one shared style builder, styleStore, and then calls
 * applyStyle, which rebuilds the style and redraws the sample. The view must be inflated first,
 * because onFinishInflate finds the sample views and attaches the adapter. initialize must then
 * run before any group is expanded or setSampleText is called, since those paths read styleStore,
 * resources and captionsProvider, which only initialize assigns. Pressing Done builds the final
 * style and hands it to the StyleListener.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadafen.android.player.plugin.captions.CaptionsPlugin;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle.Builder;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle.EdgeType;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle.TextScale;
import com.quadafen.android.player.plugin.captions.view.CaptionsView;
import com.quadafen.android.player.resources2.ResourceIds.Colors2;
import com.quadafen.android.player.resources2.ResourceIds.Ids;
import com.quadafen.android.player.resources2.ResourceIds.Layouts;
import com.quadafen.android.player.resources2.ResourceIds.Strings2;
import com.quadafen.log.Log2;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionStyleView extends LinearLayout implements Disposable
{
	private enum OptionType
	{
		/**
		 * Keys the adapter's select and lookup helpers and the listeners, so each knows which
		 * builder property (font, scale, edge type or one of four colors) it reads or writes.
		 */
		FONT, TEXT_SIZE_MULTIPlER, TEXT_COLOR, EDGE_TYPE, EDGE_COLOR, HIGHLIGHT, WINDOW
	}

	/**
	 * Passed to the sample CaptionsView in onFinishInflate, together with centered gravity.
	 */
	private static final float TEXT_HEIGHT_FACTOR = .4f;

	/**
	 * Builds the option rows: each group has exactly one child, and that child view gets its
	 * listeners attached and is pre-checked from styleStore every time it is created.
	 */
	private final ExpandableListAdapter optionsAdapter = new BaseExpandableListAdapter()
	{
		// These titles are also the switch keys in getChildView after toLowerCase, so renaming one
		// without changing its case label makes that group throw a RuntimeException when it
		// expands.
		private final List<String> groupTitles = Arrays.asList("Font", "Text Size", "Text Color", "Edge Type",
				"Edge Color", "Background Color", "Window Color");

		// Child layout for each group, in the same order as groupTitles
		private final List<Integer> groupLabelIds = Arrays.asList((int) Layouts.captions_options_font_selection,
				(int) Layouts.captions_options_text_size_selection, (int) Layouts.captions_options_color_selection,
				(int) Layouts.captions_options_edge_type_selection, (int) Layouts.captions_options_color_selection,
				(int) Layouts.captions_options_color_selection, (int) Layouts.captions_options_color_selection);

		@Override
		public Object getGroup(int groupPosition)
		{
			return getGroupTitle(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return groupTitles.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return 1;
		}

		public String getGroupTitle(int groupPosition)
		{
			return groupTitles.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return null;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// With one child per group, childPosition is always 0, so group 3 gets child id 300;
			// ids stay unique while a group has fewer than 100 children.
			return groupPosition * 100 + childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// A new group row is inflated on every call, and only its title text is set.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View groupView = inflater.inflate(Layouts.captions_options_group_item, null);
			TextView groupTitleView = (TextView) groupView.findViewById(Ids.captions_options_group_title);
			groupTitleView.setText(groupTitles.get(groupPosition));
			return groupView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			Integer groupLabelId = groupLabelIds.get(groupPosition);
			View childViewGroup = View.inflate(context, groupLabelId, null);
			String groupName = getGroupTitle(groupPosition);

			// For font and text size, the change listener is attached before the saved value is
			// checked, so checking it fires the listener once and calls applyStyle with the value
			// already stored. Color groups get click listeners instead, and their opacity group
			// gets a change listener first.
			switch (groupName.toLowerCase())
			{
			case "font":
				RadioGroup fontGroup = (RadioGroup) childViewGroup;
				fontGroup.setOnCheckedChangeListener(new FontChangeListener());
				selectFontRadio(fontGroup);
				break;
			case "text size":
				RadioGroup textSizeGroup = (RadioGroup) childViewGroup.findViewById(Ids.captions_options_text_size_selector);
				textSizeGroup.setOnCheckedChangeListener(new TextSizeChangeListener());
				selectTextSizeRadio(textSizeGroup);
				break;
			case "text color":
				RadioGroup textColor = buildColorGroup(childViewGroup, OptionType.TEXT_COLOR);
				RadioGroup textColorOpacity = buildOpacityGroup(childViewGroup, OptionType.TEXT_COLOR);
				selectColorTag(textColor, OptionType.TEXT_COLOR);
				selectOpacityRadio(textColorOpacity, OptionType.TEXT_COLOR);
				break;
			case "edge type":
				RadioGroup edgeType = buildEdgeTypeGroup(childViewGroup);
				selectEdgeTypeTag(edgeType);
				break;
			case "edge color":
				RadioGroup edgeColor = buildColorGroup(childViewGroup, OptionType.EDGE_COLOR);
				RadioGroup edgeOpacity = buildOpacityGroup(childViewGroup, OptionType.EDGE_COLOR);
				selectColorTag(edgeColor, OptionType.EDGE_COLOR);
				selectOpacityRadio(edgeOpacity, OptionType.EDGE_COLOR);
				break;
			case "background color":
				RadioGroup highlightColor = buildColorGroup(childViewGroup, OptionType.HIGHLIGHT);
				RadioGroup highlightOpacity = buildOpacityGroup(childViewGroup, OptionType.HIGHLIGHT);
				selectColorTag(highlightColor, OptionType.HIGHLIGHT);
				selectOpacityRadio(highlightOpacity, OptionType.HIGHLIGHT);
				break;
			case "window color":
				RadioGroup windowColor = buildColorGroup(childViewGroup, OptionType.WINDOW);
				RadioGroup windowOpacity = buildOpacityGroup(childViewGroup, OptionType.WINDOW);
				selectColorTag(windowColor, OptionType.WINDOW);
				selectOpacityRadio(windowOpacity, OptionType.WINDOW);
				break;
			default:
				throw new RuntimeException(String.format("Unknown groupName: '%s'", groupName));
			}

			return childViewGroup;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// Child rows do not take list selection; input goes to the radio buttons inside them.
			return false;
		}

		// Collects every RadioButton under the color group, including buttons nested in
		// sub-layouts, and shares one click listener among them. That listener also holds the
		// sibling opacity group, so a newly picked color keeps the chosen opacity.
		private RadioGroup buildColorGroup(View optionsLayout, final OptionType optionType)
		{
			RadioGroup colorGroup = (RadioGroup) optionsLayout.findViewById(Ids.captions_options_color_selector);
			RadioGroup opacityGroup = (RadioGroup) optionsLayout.findViewById(Ids.captions_options_opacity_selector);
			List<RadioButton> colorGroupChildren = findRadioButtons(colorGroup);
			ColorClickListener colorClickListener = new ColorClickListener(colorGroupChildren, optionType, opacityGroup);
			for (RadioButton radioButton : colorGroupChildren)
			{
				radioButton.setOnClickListener(colorClickListener);
			}

			return colorGroup;
		}

		// Every color type gets this change listener. Only the text color type changes visibility
		// here: it hides the "none" opacity choice and shows the light semi-transparent one, while
		// the other groups keep the layout's defaults.
		private RadioGroup buildOpacityGroup(View optionsLayout, OptionType type)
		{
			RadioGroup opacityGroup = (RadioGroup) optionsLayout.findViewById(Ids.captions_options_opacity_selector);
			opacityGroup.setOnCheckedChangeListener(new OpacityChangeListener(type));
			if (type == OptionType.TEXT_COLOR)
			{
				opacityGroup.findViewById(Ids.captions_options_opacity_none).setVisibility(View.GONE);
				opacityGroup.findViewById(Ids.captions_options_opacity_semi_transparent_light).setVisibility(
						View.VISIBLE);
			}
			return opacityGroup;
		}

		// Edge buttons are wired like the color buttons, with one shared click listener over every
		// radio button found recursively, and unchecking is done by hand in checkOnly.
		private RadioGroup buildEdgeTypeGroup(View optionsLayout)
		{
			RadioGroup edgeTypeGroup = (RadioGroup) optionsLayout.findViewById(Ids.captions_options_edge_type_selector);
			List<RadioButton> edgeTypeChildren = findRadioButtons(edgeTypeGroup);
			EdgeTypeClickListener edgeTypeClickListener = new EdgeTypeClickListener(edgeTypeChildren,
					OptionType.EDGE_TYPE);
			for (RadioButton radioButton : edgeTypeChildren)
			{
				radioButton.setOnClickListener(edgeTypeClickListener);
			}

			return edgeTypeGroup;
		}

		// Compares the stored typeface with equals against the four platform defaults. A typeface
		// that matches none of them leaves no button checked.
		private void selectFontRadio(RadioGroup group)
		{
			Typeface currentTypeface = styleStore.getTypeface();
			if (currentTypeface.equals(Typeface.DEFAULT))
			{
				group.check(Ids.captions_options_font_selection_normal);
			}
			else if (currentTypeface.equals(Typeface.MONOSPACE))
			{
				group.check(Ids.captions_options_font_selection_monospace);
			}
			else if (currentTypeface.equals(Typeface.SANS_SERIF))
			{
				group.check(Ids.captions_options_font_selection_sans_serif);
			}
			else if (currentTypeface.equals(Typeface.SERIF))
			{
				group.check(Ids.captions_options_font_selection_serif);
			}
		}

		private void selectTextSizeRadio(RadioGroup group)
		{
			TextScale currentTextScale = styleStore.getTextScale();
			// A scale outside these five cases falls to default and leaves the group with nothing
			// checked.
			switch (currentTextScale)
			{
			case P50:
				group.check(Ids.captions_options_text_size_50_percent);
				break;

			case P75:
				group.check(Ids.captions_options_text_size_75_percent);
				break;

			case P100:
				group.check(Ids.captions_options_text_size_100_percent);
				break;

			case P150:
				group.check(Ids.captions_options_text_size_150_percent);
				break;

			case P200:
				group.check(Ids.captions_options_text_size_200_percent);
				break;
			default:
				break;
			}
		}

		private void selectColorTag(RadioGroup group, final OptionType type)
		{
			@SuppressWarnings("serial")
			Map<Integer, String> tagForColor = new HashMap<Integer, String>()
			{

				{
					put(resources.getColor(Colors2.captions_red), resources.getString(Strings2.captions_red_tag));
					put(resources.getColor(Colors2.captions_yellow), resources.getString(Strings2.captions_yellow_tag));
					put(resources.getColor(Colors2.captions_green), resources.getString(Strings2.captions_green_tag));
					put(resources.getColor(Colors2.captions_cyan), resources.getString(Strings2.captions_cyan_tag));
					put(resources.getColor(Colors2.captions_blue), resources.getString(Strings2.captions_blue_tag));
					put(resources.getColor(Colors2.captions_magenta), resources.getString(Strings2.captions_magenta_tag));
					put(resources.getColor(Colors2.captions_white), resources.getString(Strings2.captions_white_tag));
					put(resources.getColor(Colors2.captions_black), resources.getString(Strings2.captions_black_tag));
				}
			};

			// getColorOf forces alpha to 255, so only a map key whose resource color is fully
			// opaque can match.
			int currentColor = getColorOf(type);
			// A stored color that is not one of the eight resource colors finds no tag, and then
			// no button is checked.
			String tag = tagForColor.get(currentColor);
			if (tag != null)
			{
				Log2.d("CaptionOptionsDialog", String.format("Checking color button with tag %s", tag));
				((Checkable) group.findViewWithTag(tag)).setChecked(true);
			}
		}

		private void selectOpacityRadio(RadioGroup group, OptionType type)
		{
			// Only the four alpha values the opacity buttons write are recognized: 0, 191 (about
			// 75% of 255), 64 (about 25%) and 255. Any other alpha leaves no opacity button
			// checked.
			int alphaNum = getAlphaOf(type);
			if (alphaNum == 0)
			{
				group.check(Ids.captions_options_opacity_none);
			}
			else if (alphaNum == 191)
			{
				group.check(Ids.captions_options_opacity_semi_transparent);
			}
			else if (alphaNum == 64)
			{
				group.check(Ids.captions_options_opacity_semi_transparent_light);
			}
			else if (alphaNum == 255)
			{
				group.check(Ids.captions_options_opacity_opaque);
			}
		}

		private void selectEdgeTypeTag(RadioGroup group)
		{
			@SuppressWarnings("serial")
			Map<EdgeType, String> tagForEdge = new EnumMap<EdgeType, String>(EdgeType.class)
			{

				{
					put(EdgeType.NONE, resources.getString(Strings2.edge_none_tag));
					put(EdgeType.UNIFORM, resources.getString(Strings2.edge_uniform_tag));
					put(EdgeType.DEPRESSED, resources.getString(Strings2.edge_depressed_tag));
					put(EdgeType.RAISED, resources.getString(Strings2.edge_raised_tag));
					put(EdgeType.DROP_SHADOW, resources.getString(Strings2.edge_drop_shadow_tag));
				}
			};

			EdgeType currentEdgeType = styleStore.getEdgeType();
			String tag = tagForEdge.get(currentEdgeType);
			if (tag != null)
			{
				Log2.d("CaptionOptionsDialog", String.format("Checking edge type button with tag %s", tag));
				((Checkable) group.findViewWithTag(tag)).setChecked(true);
			}
		}

		// Picks the stored color for the given type and rebuilds it with Color.rgb, which sets
		// alpha to 255. For example, a text color saved as 0x40FF0000 becomes 0xFFFF0000, so the
		// same hue matches its tag at any opacity. FONT, TEXT_SIZE and EDGE_TYPE are not colors
		// and throw.
		private int getColorOf(OptionType type)
		{
			int colorToReturn;
			switch (type)
			{
			case TEXT_COLOR:
				colorToReturn = styleStore.getTextColor();
				break;
			case EDGE_COLOR:
				colorToReturn = styleStore.getEdgeColor();
				break;
			case WINDOW:
				colorToReturn = styleStore.getWindowColor();
				break;
			case HIGHLIGHT:
				colorToReturn = styleStore.getTextHighlight();
				break;
			default:
				throw new IllegalArgumentException(String.format("Cannot get the color of %s. It is not a color.", type));
			}

			return Color.rgb(Color.red(colorToReturn), Color.green(colorToReturn), Color.blue(colorToReturn));
		}

		// Uses the same switch as getColorOf but keeps only the alpha byte, which
		// selectOpacityRadio compares with the four button values.
		private int getAlphaOf(OptionType type)
		{
			int colorToReturn;
			switch (type)
			{
			case TEXT_COLOR:
				colorToReturn = styleStore.getTextColor();
				break;
			case EDGE_COLOR:
				colorToReturn = styleStore.getEdgeColor();
				break;
			case WINDOW:
				colorToReturn = styleStore.getWindowColor();
				break;
			case HIGHLIGHT:
				colorToReturn = styleStore.getTextHighlight();
				break;
			default:
				throw new IllegalArgumentException(String.format("Cannot get the color of %s. It is not a color.", type));
			}

			return Color.alpha(colorToReturn);
		}

	};

	/**
	 * Kept from the constructor, because initialize reads resources from it and the adapter uses
	 * it to inflate rows.
	 */
	private final Context context;

	private Resources resources;
	private StyleListener listener;
	private Runnable onDone;
	private boolean initialized;

	/**
	 * The single mutable style that every listener writes to. It starts as a copy of the
	 * listener's current style, and getStyle builds a fresh CaptionStyle from it.
	 */
	private Builder styleStore;

	private LinearLayout exampleContainer;

	private CaptionsView exampleCaptions;

	private final View.OnClickListener doneClickListener = this::onDoneClicked;

	private CaptionsPlugin captionsProvider;

	public interface StyleListener
	{
		CaptionStyle getCurrentStyle();

		void onStyleChanged(CaptionStyle newStyle);
	}

	/**
	 * The constructors chain to the three-argument form, and only the Context is stored.
	 * Everything else waits for onFinishInflate and initialize.
	 */
	public CaptionStyleView(Context c)
	{
		this(c, null);
	}

	public CaptionStyleView(Context c, AttributeSet attrs)
	{
		this(c, attrs, 0);
	}

	public CaptionStyleView(Context c, AttributeSet attrs, int defStyle)
	{
		super(c, attrs, defStyle);
		context = c;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// These ids must exist in the inflated layout; findViewById returns null otherwise, and
		// the next call would fail.
		exampleContainer = (LinearLayout) findViewById(Ids.captions_options_example_captions_container);
		exampleCaptions = (CaptionsView) findViewById(Ids.captions_options_example_captions);
		exampleCaptions.setTextHeightFactor(TEXT_HEIGHT_FACTOR);
		exampleCaptions.setTextGravity(Gravity.CENTER);
		ExpandableListView optionsList = (ExpandableListView) findViewById(Ids.captions_options_list);
		optionsList.setAdapter(optionsAdapter);
		findViewById(Ids.captions_options_done_button).setOnClickListener(doneClickListener);

		// The view starts hidden, and whoever owns it changes its visibility.
		setVisibility(GONE);
	}

	/**
	 * Can run only once until close clears the flag; a second call throws IllegalStateException.
	 * It loads the listener's current style into a new builder and then draws the sample, so the
	 * preview matches before any edit.
	 */
	public void initialize(final StyleListener listener, final CaptionsPlugin captionsPlugin, final Runnable onDone)
	{
		if (initialized)
		{
			throw new IllegalStateException("Already initialized");
		}

		initialized = true;
		this.listener = listener;
		captionsProvider = captionsPlugin;
		this.onDone = onDone;

		resources = context.getResources();

		styleStore = new Builder();
		styleStore.copyFrom(this.listener.getCurrentStyle());

		// Needs exampleContainer and exampleCaptions from onFinishInflate, so the view has to be
		// inflated before initialize is called.
		applyStyle();
	}

	/**
	 * The listener receives only the style built at this moment; edits made earlier reach it only
	 * through this call. onDone is passed to Functions.ifPresent with Runnable::run after the
	 * listener has been told.
	 */
	final void onDoneClicked(View doneButton)
	{
		listener.onStyleChanged(getStyle());
		Functions.ifPresent(onDone, Runnable::run);
	}

	/**
	 * Walks the tree depth-first in child order. Nested ViewGroups are searched recursively and
	 * RadioButtons are collected. A parent with no children returns an empty list, and the
	 * listeners built from it then have no other buttons to uncheck.
	 */
	private static List<RadioButton> findRadioButtons(ViewGroup parent)
	{
		List<RadioButton> radioButtons = new ArrayList<>();
		for (int groupIndex = 0; groupIndex < parent.getChildCount(); groupIndex++)
		{
			View currentChild = parent.getChildAt(groupIndex);
			if (currentChild instanceof ViewGroup)
			{
				radioButtons.addAll(findRadioButtons((ViewGroup) currentChild));
			}
			else if (currentChild instanceof RadioButton)
			{
				radioButtons.add((RadioButton) currentChild);
			}
		}
		return radioButtons;
	}

	private CaptionStyle getStyle()
	{
		return styleStore.build();
	}

	/**
	 * The window color is applied as the background of the sample container rather than through
	 * the captions view; all other properties go through setStyle. requestLayout follows because
	 * font and scale changes can alter the sample's size.
	 */
	private void applyStyle()
	{
		CaptionStyle style = getStyle();
		Log2.i("CaptionOptionsDialog", style.toString());

		exampleContainer.setBackgroundColor(style.windowColor);
		exampleCaptions.setStyle(style);

		exampleContainer.invalidate();
		requestLayout();
	}

	/**
	 * With the rotating option, the first line currently shown by the plugin's captions view is
	 * used and trimmed to a length that fits the preview. Without that option, or when no line is
	 * showing, the sample falls back to the preview string.
	 */
	public void setSampleText(boolean useRotatingSample)
	{
		boolean noTextRetrieved = true;
		List<CharSequence> textToUse = new ArrayList<>();

		if (useRotatingSample)
		{
			List<CharSequence> currentText = captionsProvider.getCaptionsView().getText();
			if (!currentText.isEmpty())
			{
				noTextRetrieved = false;
				CharSequence text = currentText.get(0);
				// Lines shorter than 3 characters, such as "Hi", are replaced by the preview
				// string. Longer lines are cut to 15 characters, so "Hello there, how are you"
				// (24) becomes "Hello there, ho".
				if (text.length() < 3)
				{
					textToUse.add(resources.getString(Strings2.captions_preview_text));
				}
				else if (text.length() > 15)
				{
					textToUse.add(text.subSequence(0, 15));
				}
				else
				{
					textToUse.add(text);
				}

				exampleCaptions.setText(textToUse);
			}
		}

		if (noTextRetrieved)
		{
			textToUse.add(resources.getString(Strings2.captions_preview_text));
			exampleCaptions.setText(textToUse);
		}
	}

	/**
	 * Only clears the flag so initialize can run again. Listeners, the builder and the adapter's
	 * wiring stay in place.
	 */
	@Override
	public void close()
	{
		initialized = false;
	}

	private class FontChangeListener implements RadioGroup.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			styleStore.setTypeface(typefaceForId(checkedId));
			applyStyle();
		}

		/**
		 * Maps a font button id to a platform typeface. Any unknown id, including -1 when the
		 * group is cleared, becomes Typeface.DEFAULT.
		 */
		private Typeface typefaceForId(int fontRadioId)
		{
			if (fontRadioId == Ids.captions_options_font_selection_normal)
			{
				return Typeface.DEFAULT;
			}

			if (fontRadioId == Ids.captions_options_font_selection_monospace)
			{
				return Typeface.MONOSPACE;
			}

			if (fontRadioId == Ids.captions_options_font_selection_serif)
			{
				return Typeface.SERIF;
			}

			if (fontRadioId == Ids.captions_options_font_selection_sans_serif)
			{
				return Typeface.SANS_SERIF;
			}

			return Typeface.DEFAULT;
		}
	}

	private class TextSizeChangeListener implements RadioGroup.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			Log2.d("TextSizeChangedListener", String.format("Text Size %d selected", checkedId));
			styleStore.setTextScale(textSizeForId(checkedId));
			applyStyle();
		}

		/**
		 * Starts from P100, so an unrecognized id yields 100% scale rather than leaving the
		 * previous size.
		 */
		private TextScale textSizeForId(int id)
		{
			TextScale sizeMultiplier = TextScale.P100;

			if (id == Ids.captions_options_text_size_50_percent)
			{
				sizeMultiplier = TextScale.P50;
			}
			else if (id == Ids.captions_options_text_size_75_percent)
			{
				sizeMultiplier = TextScale.P75;
			}
			else if (id == Ids.captions_options_text_size_100_percent)
			{
				sizeMultiplier = TextScale.P100;
			}
			else if (id == Ids.captions_options_text_size_150_percent)
			{
				sizeMultiplier = TextScale.P150;
			}
			else if (id == Ids.captions_options_text_size_200_percent)
			{
				sizeMultiplier = TextScale.P200;
			}

			Log2.i("TextSizeChangeListener", String.format("sizeMultiplier is %d", sizeMultiplier.percentage));
			return sizeMultiplier;
		}
	}

	private class ColorClickListener implements View.OnClickListener
	{
		private final List<RadioButton> buttons;
		private final OptionType type;
		private final RadioGroup group;

		ColorClickListener(List<RadioButton> buttonsIn, final OptionType type, final RadioGroup group)
		{
			this.buttons = buttonsIn;
			this.type = type;
			this.group = group;
		}

		/**
		 * The opacity id is read before the color is applied, so picking yellow while "semi
		 * transparent" is checked stores yellow with alpha 191. If no opacity button is checked,
		 * the id is -1, no branch in withOpacity matches, and the resource color keeps its own
		 * alpha.
		 */
		@Override
		public void onClick(View view)
		{
			int opacityCheckedId = group.getCheckedRadioButtonId();
			Log2.i("ColorSelector", "Color selected: " + view);
			RadioButton clickedButton = (RadioButton) view;
			applyColor(withOpacity(colorForTag(clickedButton), opacityCheckedId));
			checkOnly(clickedButton);
			applyStyle();
		}

		/**
		 * Replaces only the alpha byte and keeps red, green and blue. For example, 0xFFFFFF00 with
		 * the light semi-transparent id becomes 0x40FFFF00.
		 */
		private int withOpacity(int colorToAdjust, int opacityCheckedId)
		{
			if (opacityCheckedId == Ids.captions_options_opacity_none)
			{
				colorToAdjust = Color.argb(0, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (opacityCheckedId == Ids.captions_options_opacity_semi_transparent)
			{
				colorToAdjust = Color.argb(191, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (opacityCheckedId == Ids.captions_options_opacity_semi_transparent_light)
			{
				colorToAdjust = Color.argb(64, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (opacityCheckedId == Ids.captions_options_opacity_opaque)
			{
				colorToAdjust = Color.argb(255, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			return colorToAdjust;
		}

		/**
		 * Compares the button's tag, ignoring case, with the eight tag strings and returns the
		 * matching color resource. A tag that matches none of them yields Color.BLACK.
		 */
		private int colorForTag(RadioButton b)
		{
			String tag = (String) b.getTag();
			Log2.d("CaptionOptionsDialog", String.format("clickedColorButton tag is %s", tag));

			if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_red_tag)))
			{
				return resources.getColor(Colors2.captions_red);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_yellow_tag)))
			{
				return resources.getColor(Colors2.captions_yellow);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_green_tag)))
			{
				return resources.getColor(Colors2.captions_green);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_cyan_tag)))
			{
				return resources.getColor(Colors2.captions_cyan);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_blue_tag)))
			{
				return resources.getColor(Colors2.captions_blue);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_magenta_tag)))
			{
				return resources.getColor(Colors2.captions_magenta);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_white_tag)))
			{
				return resources.getColor(Colors2.captions_white);
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.captions_black_tag)))
			{
				return resources.getColor(Colors2.captions_black);
			}

			return Color.BLACK;
		}

		/**
		 * Unchecks every button in the collected list and then checks the clicked one, so exactly
		 * one color stays checked even when the buttons sit in different nested layouts.
		 */
		private void checkOnly(RadioButton checkThis)
		{
			for (RadioButton otherButtons : buttons)
			{
				otherButtons.setChecked(false);
			}
			checkThis.setChecked(true);
		}

		/**
		 * Writes the color to the builder property named by type. The other OptionType values are
		 * ignored.
		 */
		private void applyColor(int color)
		{
			if (type == OptionType.TEXT_COLOR)
			{
				styleStore.setTextColor(color);
			}
			else if (type == OptionType.EDGE_COLOR)
			{
				styleStore.setEdgeColor(color);
			}
			else if (type == OptionType.WINDOW)
			{
				styleStore.setWindowColor(color);
			}
			else if (type == OptionType.HIGHLIGHT)
			{
				styleStore.setTextHighlight(color);
			}
		}
	}

	private class OpacityChangeListener implements RadioGroup.OnCheckedChangeListener
	{

		private final OptionType type;

		OpacityChangeListener(OptionType type)
		{
			this.type = type;
		}

		/**
		 * Fires both when the user picks an opacity and when selectOpacityRadio checks the saved
		 * one. In the second case it writes back the same alpha and redraws.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			Log2.d("OpacitySelectorChangedListener", String.format("Opacity changed for %s", type.toString()));
			int newOpacity = withOpacityForId(checkedId);
			applyColor(newOpacity);
			applyStyle();
		}

		/**
		 * Reads the color currently stored for this type and swaps in the alpha for the checked
		 * id. An unknown id returns the stored color unchanged.
		 */
		private int withOpacityForId(int checkedId)
		{
			int colorToAdjust = currentColor();

			if (checkedId == Ids.captions_options_opacity_none)
			{
				colorToAdjust = Color.argb(0, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (checkedId == Ids.captions_options_opacity_semi_transparent)
			{
				colorToAdjust = Color.argb(191, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (checkedId == Ids.captions_options_opacity_semi_transparent_light)
			{
				colorToAdjust = Color.argb(64, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			else if (checkedId == Ids.captions_options_opacity_opaque)
			{
				colorToAdjust = Color.argb(255, Color.red(colorToAdjust), Color.green(colorToAdjust),
						Color.blue(colorToAdjust));
			}
			return colorToAdjust;
		}

		/**
		 * Returns current, saved color at the specified Caption Option Type.
		 *
		 * @return Current Caption Option Color
		 */
		private int currentColor()
		{
			int currentColor;
			switch (type)
			{
			case TEXT_COLOR:
				currentColor = styleStore.getTextColor();
				break;
			case EDGE_COLOR:
				currentColor = styleStore.getEdgeColor();
				break;
			case WINDOW:
				currentColor = styleStore.getWindowColor();
				break;
			case HIGHLIGHT:
				currentColor = styleStore.getTextHighlight();
				break;
			default:
				// Reached only for the non-color types, which buildOpacityGroup is never given by
				// getChildView.
				throw new IllegalArgumentException(String.format("Unknown CaptionsOptionsType: %s", type.toString()));
			}
			return currentColor;
		}

		private void applyColor(int colorIn)
		{
			switch (type)
			{
			case TEXT_COLOR:
				styleStore.setTextColor(colorIn);
				break;
			case EDGE_COLOR:
				styleStore.setEdgeColor(colorIn);
				break;
			case WINDOW:
				styleStore.setWindowColor(colorIn);
				break;
			case HIGHLIGHT:
				styleStore.setTextHighlight(colorIn);
				break;
			default:
				break;
			}
		}
	}

	private class EdgeTypeClickListener implements View.OnClickListener
	{
		private final List<RadioButton> buttons;
		private final OptionType type;

		EdgeTypeClickListener(List<RadioButton> buttonsIn, OptionType type)
		{
			this.buttons = buttonsIn;
			this.type = type;
		}

		@Override
		public void onClick(View view)
		{
			Log2.i("EdgeTypeSelectorClickListener", "Edge Type selected: " + view);
			RadioButton clickedButton = (RadioButton) view;
			checkOnly(clickedButton);
			applyEdgeType(parseEdgeType(clickedButton));
			applyStyle();
		}

		/**
		 * Matches the tag, ignoring case, against the five edge tag strings. An unmatched tag
		 * becomes EdgeType.NONE.
		 */
		private EdgeType parseEdgeType(RadioButton button)
		{
			EdgeType edgeType;

			String tag = (String) button.getTag();
			Log2.d("CaptionOptionsDialog", String.format("clickedEdgeButton tag is %s", tag));

			if (tag.equalsIgnoreCase(resources.getString(Strings2.edge_depressed_tag)))
			{
				edgeType = EdgeType.DEPRESSED;
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.edge_drop_shadow_tag)))
			{
				edgeType = EdgeType.DROP_SHADOW;
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.edge_none_tag)))
			{
				edgeType = EdgeType.NONE;
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.edge_raised_tag)))
			{
				edgeType = EdgeType.RAISED;
			}
			else if (tag.equalsIgnoreCase(resources.getString(Strings2.edge_uniform_tag)))
			{
				edgeType = EdgeType.UNIFORM;
			}
			else
			{
				edgeType = EdgeType.NONE;
			}

			return edgeType;
		}

		/**
		 * Writes only when type is EDGE_TYPE, which is the only type buildEdgeTypeGroup passes.
		 */
		private void applyEdgeType(EdgeType edgeType)
		{
			if (type == OptionType.EDGE_TYPE)
			{
				styleStore.setEdgeType(edgeType);
			}
		}

		/**
		 * Same manual exclusivity as ColorClickListener.checkOnly, applied over the collected edge
		 * type buttons.
		 */
		private void checkOnly(RadioButton checkThis)
		{
			for (RadioButton otherButtons : buttons)
			{
				otherButtons.setChecked(false);
			}
			checkThis.setChecked(true);
		}
	}
}
