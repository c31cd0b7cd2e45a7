/*
 * Shows a grid of wallpaper choices and sends the chosen index to the watch. The image source
 * depends on the device: with feature "support.setting.resource.ft" it uses PNG files from the
 * device's settings directory; otherwise it uses a fixed drawable array for a set list of
 * Bluetooth names, or drawables looked up by name. Tapping a cell sends settingSync 11 with the
 * position as a string, copies it into the cached DisplaySetting and redraws the grid so the
 * highlight moves. updateSettingValue fetches DisplaySetting, and updateUI scrolls to the stored
 * style. The stored style is an index into whichever list is shown.
 */
package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DisplaySetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HMBackgroundStyleFragment extends DisplayFragment {

	private static final String TAG = HMBackgroundStyleFragment.class.getSimpleName();
	private GridView mGridView;
	private DisplaySetting mDisplaySetting = null;
	/**
	 * Eight drawable ids, used only when isSupportedLegacyImage matches the device name.
	 */
	private int ImageResource[]=
		{R.drawable.wallpaper_01,R.drawable.wallpaper_02,R.drawable.wallpaper_03,R.drawable.wallpaper_04,
			R.drawable.wallpaper_05,R.drawable.wallpaper_06,R.drawable.wallpaper_07,R.drawable.wallpaper_08};

	/**
	 * Eleven drawable names, turned into ids by getImageResources for devices whose name is not in
	 * the legacy list.
	 */
	private String newImageResource[]=
		{"pop_wallpaper_01", "pop_wallpaper_02",
		"pop_wallpaper_03", "pop_wallpaper_04", "pop_wallpaper_05",
		"pop_wallpaper_06", "pop_wallpaper_07", "pop_wallpaper_08",
		"pop_wallpaper_09", "pop_wallpaper_10", "pop_wallpaper_11"};

	/**
	 * Eleven accessibility label ids, one per position. Positions past the end fall back to the
	 * 1-based number; for example, the thirteenth PNG file (pos 12) is read as "13".
	 */
	private int[] backgroundNameList = { R.string.watch_wallpaper_01,
			R.string.watch_wallpaper_02, R.string.watch_wallpaper_03,
			R.string.watch_wallpaper_04, R.string.watch_wallpaper_05,
			R.string.watch_wallpaper_06, R.string.watch_wallpaper_07,
			R.string.watch_wallpaper_08, R.string.watch_wallpaper_09,
			R.string.watch_wallpaper_10, R.string.watch_wallpaper_11 };

	private HMBackgroundStyleAdapter mHMBackgroundStyleAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.background_style, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The grid is found through the activity, so the layout inflated in onCreateView must
		// already be attached. Each onStart builds a fresh adapter.
		mGridView = (GridView) getActivity().findViewById(R.id.background_style_gridview);

		if (Utilities.isSupportFeatureWearable(HostManagerUtils
				.getCurrentDeviceID(getActivity()),"support.setting.resource.ft")) {
			mHMBackgroundStyleAdapter = new HMBackgroundStyleAdapter(getActivity(), 
					R.layout.background_style_item, getImageFilePath());
		} else {
			mHMBackgroundStyleAdapter = new HMBackgroundStyleAdapter(getActivity(),
					R.layout.background_style_item, isSupportedLegacyImage(getActivity()) ? ImageResource : getImageResources(newImageResource) );
		}

		mGridView.setAdapter(mHMBackgroundStyleAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Same sync and cache update as the cell click listener set in getView, but
				// without the analytics log.
				HostManagerInterface.getInstance()
						.settingSync(
								11,
								"backgroundStyle",
								"displaySetting",
								String.valueOf(pos));

				if (mDisplaySetting != null) {
					mDisplaySetting.setBackgroundStyle(String.valueOf(pos));
				}

				mHMBackgroundStyleAdapter.notifyDataSetChanged();
			}
		});
		
		initActionBar(getString(R.string.background_style_title));
		setUpButtonListener("225");
		// With type "display", message 9903 closes this screen when the result is "display" or
		// "all".
		addSettingHandler("display");
	}

	private boolean isSupportedLegacyImage(Context context) {
		boolean result = false;
		String deviceType = HostManagerUtils.getBTName(context);

		// Exact, case-sensitive match against five fixed names; any other name, including null,
		// returns false and selects the drawables resolved by name.
		if ("Gear S2".equals(deviceType) ||
				"Gear C".equals(deviceType) ||
				"Gear S3".equals(deviceType) ||
				"Gear S4".equals(deviceType) ||
				"Galaxy Watch".equals(deviceType)) {
			result = true;
		}

		Log.d(TAG, "isSupportedLegacyImage() - result : " + result);
		return result;
	}

	@Override
	protected void updateSettingValue() {
		mDisplaySetting = HostManagerInterface.getInstance()
				.getDisplaySetting();

		if (mDisplaySetting != null && getActivity() != null) {
			updateUI();
		} else if (mDisplaySetting == null) {
			// Without a cached setting it asks for full sync 15. If message 9900 later reaches the
			// setting handler, this method runs again and can then call updateUI.
			HostManagerInterface.getInstance().settingSync(
					15,
					null, null, "fullsync");
		}
	}

	@Override
	protected void updateUI() {
		android.util.Log.d(TAG, "updateUI()");
		// The style string is parsed as an int position. For example, "3" scrolls to the fourth
		// cell, and getView draws the highlight for that cell.
		if (mDisplaySetting.getBackgroundStyle() != null) {
			mGridView.setSelection(Integer.parseInt(mDisplaySetting
					.getBackgroundStyle()));
			mHMBackgroundStyleAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * Resolves drawable ids from their resource names.
	 */
	private int[] getImageResources(String[] imageName) {
		int[] imgRes = new int[imageName.length];
		for (int i = 0; i < imageName.length; i++) {
			// getIdentifier returns 0 for a name with no drawable; that 0 is stored, and
			// setBackgroundResource(0) then leaves the cell without an image.
			imgRes[i] = getResources().getIdentifier(imageName[i], "drawable",
					getActivity().getPackageName());
		}
		return imgRes;
	}

	/**
	 * Same directory as isResourceExisted, plus a trailing separator.
	 */
	private String[] getImageFilePath() {
		String mainPath = HostManagerUtils
				.getDeviceType(HostManagerUtils.getCurrentDeviceID(getActivity()));
		File directory_save_file = new File(
				FileEncryptionUtils.getEncryptionContext(getActivity())
						.getFilesDir().getAbsolutePath()
						+ File.separator
						+ HostManagerUtils.getAddressPath(getActivity(), true)
						+ mainPath
						+ File.separator
						+ "settings"
						+ File.separator);

		// A missing directory returns null, and the adapter built from it reports a count of 0
		// because both img and path are null.
		if (!directory_save_file.isDirectory()) {
			return null;
		}

		File[] files = directory_save_file.listFiles();
		List<String> fileList = new ArrayList<String>();
		for (File file : files) {
			// Keeps any file whose name contains ".png" anywhere, not just at the end.
			if (file.isFile()
					&& file.getName().contains(
							".png")) {
				android.util.Log.d(TAG, file.getAbsolutePath());
				fileList.add(file.getAbsolutePath());
			}
		}
		// Paths sort as strings, so "wallpaper_10.png" comes before "wallpaper_2.png". The order
		// is the same on every call, which keeps a position pointing at the same file.
		Collections.sort(fileList);
		return fileList.toArray(new String[fileList.size()]);
	}

	/**
	 * Adapter fed by exactly one of img or path, depending on the constructor used. getCount and
	 * getView check img first.
	 */
	class HMBackgroundStyleAdapter extends BaseAdapter {
		LayoutInflater inf;
		int layout;
		Context mContext;
		int[] img;
		String[] path;
		ViewHolder mView;

		public HMBackgroundStyleAdapter(Context c, int l, int[] img) {
			mContext = c;
			layout = l;
			this.img = img;
			inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public HMBackgroundStyleAdapter(Context c, int l, String[] str) {
			mContext = c;
			layout = l;
			this.path = str;
			inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.img != null ? img.length : (path != null ? path.length : 0);
		}

		@Override
		public Object getItem(int pos) {
			return img[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// Views are recycled through the ViewHolder stored as the view's tag; mView only keeps
			// the holder from the latest bind.
			if (convertView == null) {
				convertView = inf.inflate(
						R.layout.background_style_item, null);
				mView = new ViewHolder();
				mView.layout = (FrameLayout) convertView
						.findViewById(R.id.background_style_item_layout);
				mView.container = (RelativeLayout) convertView
						.findViewById(R.id.background_style_container);
				mView.image = (ImageView) convertView
						.findViewById(R.id.background_style_image);
				convertView.setTag(mView);
			} else {
				mView = (ViewHolder) convertView
						.getTag();
			}

			// Drawables are set as the view background, while files are decoded into a full bitmap
			// on each bind.
			if (img != null) {
				mView.image.setBackgroundResource(img[pos]);
			} else {
				mView.image.setImageBitmap(BitmapFactory.decodeFile(path[pos]));
			}

			// A new listener is made on every bind, so the captured pos always matches the row a
			// recycled view now shows.
			mView.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HostManagerInterface.getInstance()
							.settingSync(
									11,
									"backgroundStyle",
									"displaySetting",
									String.valueOf(pos));
					if (mDisplaySetting != null) {
						mDisplaySetting.setBackgroundStyle(String.valueOf(pos));
					}

					// The analytics value is 1-based, so pos 0 is logged as "1".
					SALogUtil.insertSALog(
							"225",
							2154L,
							"Background style_Detail",
							String.valueOf(pos + 1));

					notifyDataSetChanged();
				}
			});

			// A null style string leaves every cell unselected.
			if (mDisplaySetting != null && mDisplaySetting.getBackgroundStyle() != null
					&& pos == Integer.parseInt(mDisplaySetting.getBackgroundStyle())) {
				mView.container
						.setBackgroundResource(R.drawable.background_style_selected_shape);

				// For example, pos 2 reads the watch_wallpaper_03 label, followed by a line with
				// the selected text.
				String text = pos < backgroundNameList.length ?
						getString(backgroundNameList[pos]) : String.valueOf(pos + 1);
				String description = text + "\n" +
						mContext.getString(R.string.accs_opt_selected_tts);

				mView.layout.setContentDescription(description);
			} else {
				mView.container.setBackgroundResource(R.color.transparent);

				String text = pos < backgroundNameList.length ?
						getString(backgroundNameList[pos]) : String.valueOf(pos + 1);
				String description = text + "\n" +
						mContext.getString(R.string.accs_opt_not_selected_tts);

				mView.layout.setContentDescription(description);
			}

			return convertView;
		}

		/**
		 * The fifth column of each of the R, G and B rows adds brightness to that channel, with
		 * results clamped to 0–255, and alpha is left unchanged. For example, brightness 20 turns
		 * a channel of 250 into 255 and 100 into 120. The diagonal stays 1, so contrast is not
		 * scaled.
		 */
		public Bitmap changeBitmapContrastBrightness(Bitmap bmp,
				float brightness) {
			ColorMatrix cm = new ColorMatrix(new float[] { 1, 0, 0, 0,
					brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness,
					0, 0, 0, 1, 0 });

			Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
					bmp.getConfig());

			Canvas canvas = new Canvas(ret);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(bmp, 0, 0, paint);

			return ret;
		}

		/**
		 * Caches the three views of one cell so that rebinding skips findViewById.
		 */
		public class ViewHolder {
			public FrameLayout layout;
			public RelativeLayout container;
			public ImageView image;
		}
	}
}
