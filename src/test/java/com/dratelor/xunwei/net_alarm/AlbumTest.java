/*
 * Tests the album screen by writing snapshot JPEGs into AppCacheManager.image_capture_dir and then
 * driving the grid and the full-screen MyPhotoFragment. snapshots gives each file its own width,
 * so a test can tell which picture a pager page holds from its drawable's width (shownWidth). grid
 * waits until the adapter and the laid-out cells agree, and openPhoto taps a cell and waits for
 * the fragment's tag. photo reads the adapter's Photo items, so checks and order are asserted on
 * the data rather than on recycled views.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.MyAlbumListActivity;
import com.dratelor.xunwei.net_alarm.bean.Photo;
import com.dratelor.xunwei.net_alarm.fragment.MyPhotoFragment;
import com.dratelor.xunwei.net_alarm.list.adapter.MyAlbumListAdapter;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.DateUtil;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/** The album of the live video's snapshots (AppCacheManager.image_capture_dir). */
public class AlbumTest extends AppTestBase {

	/** Writes snapshots as the live video does (<ms>.jpg), the i-th one 40 + 8 * i pixels wide; returns the files. */
	private static File[] snapshots(long... names) throws Exception {
		// Files are named by the given numbers, so the order of the arguments sets the width each
		// name gets, not its place in the grid.
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(AppCacheManager.image_capture_dir, names[i] + ".jpg");
			// Widths grow by 8 px per argument: snapshots(1000, 2000, 3000) makes 1000.jpg 40 px,
			// 2000.jpg 48 px and 3000.jpg 56 px wide.
			Bitmap b = Bitmap.createBitmap(40 + 8 * i, 30, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.BLUE);
			FileOutputStream out = new FileOutputStream(files[i]);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The stream is closed before the activity starts, so the screen reads complete files.
			out.close();
		}
		return files;
	}

	private static GridView grid(MyAlbumListActivity a, final int cells) {
		final GridView grid = (GridView) a.findViewById(R.id.my_album_list);
		waitFor(cells + " cells", new Callable<Boolean>() {
			public Boolean call() {
				// Both counts must match: the adapter may hold the items before the cells are laid
				// out, and callers then use getChildAt(i).
				return grid.getAdapter().getCount() == cells && grid.getChildCount() == cells;
			}
		});
		return grid;
	}

	private static Photo photo(GridView grid, int i) {
		return ((MyAlbumListAdapter) grid.getAdapter()).getItem(i);
	}

	private static MyPhotoFragment openPhoto(MyAlbumListActivity a, GridView grid, int i) {
		grid.getChildAt(i).findViewById(R.id.my_album_image).performClick();
		// The fragment is added after the tap is handled on the main looper, so it is looked up by
		// tag in a loop.
		waitFor("photo shown", () -> a.getSupportFragmentManager().findFragmentByTag("MyPhotoFragment") != null);
		return (MyPhotoFragment) a.getSupportFragmentManager().findFragmentByTag("MyPhotoFragment");
	}

	/** The width of the picture on the page the pager shows. */
	private static int shownWidth(final ViewPager pager) {
		final ImageView[] shown = new ImageView[1];
		waitFor("page shown", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView page = (ImageView) pager.getChildAt(i);
				// ViewPager keeps neighbouring pages as children too; the shown one is the page
				// whose left edge equals the pager's scroll X, and it only counts once its picture
				// has loaded.
				if (page.getLeft() == pager.getScrollX() && page.getDrawable() != null) {
					shown[0] = page;
				}
			}
			return shown[0] != null;
		});
		return shown[0].getDrawable().getIntrinsicWidth();
	}

	@Test
	public void gridShowsTheSnapshotsNewestFirstAsSquares() throws Exception {
		// Written out of order, so the expected newest-first order comes from the numbers in the
		// names and not from the order of creation.
		snapshots(1000, 3000, 2000);
		MyAlbumListActivity a = openFromMore(1, MyAlbumListActivity.class);
		final GridView grid = grid(a, 3);
		assertEquals("3000.jpg", photo(grid, 0).getName());
		assertEquals("2000.jpg", photo(grid, 1).getName());
		assertEquals("1000.jpg", photo(grid, 2).getName());
		final ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.my_album_image);
		// A cell's height equals the column width, which makes each cell square.
		assertEquals(grid.getColumnWidth(), cell.getLayoutParams().height);
		waitFor("picture loaded", () -> cell.getDrawable() != null);
	}

	@Test
	public void noSnapshotsGiveAnEmptyGrid() {
		final MyAlbumListActivity a = start(MyAlbumListActivity.class, null);
		final GridView grid = (GridView) a.findViewById(R.id.my_album_list);
		// A non-null item list marks a finished load, so the zero counts below are not read before
		// the album has been scanned.
		waitFor("loaded", () -> ((MyAlbumListAdapter) grid.getAdapter()).getItemList() != null);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void tapOpensThePictureFullScreenSwipeMovesAndTapTogglesTheBar() throws Exception {
		snapshots(1000, 2000, 3000);
		MyAlbumListActivity a = start(MyAlbumListActivity.class, null);
		GridView grid = grid(a, 3);
		// With newest first, cell 1 is 2000.jpg, and the pager opens on the same index.
		MyPhotoFragment f = openPhoto(a, grid, 1);
		View v = f.getView();
		ViewPager pager = (ViewPager) v.findViewById(R.id.my_photo_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(DateUtil.format(new Date(), "M月d日"), ((TextView) v.findViewById(R.id.my_photo_top_date)).getText());

		// A drag from 80% to 20% of the width is a swipe to the left, which moves to the next
		// item, index 2.
		drag(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.2f, true);
		assertEquals(2, pager.getCurrentItem());

		View top = v.findViewById(R.id.my_photo_top);
		// The last child is tapped to hide the bar and the first child to show it again, so the
		// toggle works from any page.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(View.GONE, top.getVisibility());
		pager.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, top.getVisibility());

		v.findViewById(R.id.my_photo_top_left_btn).performClick();
		waitFor("closed", () -> a.getSupportFragmentManager().findFragmentByTag("MyPhotoFragment") == null);
	}

	@Test
	public void deleteRemovesTheShownPictureFromListAndDisk() throws Exception {
		File[] files = snapshots(1000, 2000, 3000);
		MyAlbumListActivity a = start(MyAlbumListActivity.class, null);
		GridView grid = grid(a, 3);
		MyPhotoFragment f = openPhoto(a, grid, 1);
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.my_photo_viewpager);
		// Cell 1 is 2000.jpg, written second by snapshots, so it is 48 px wide.
		assertEquals(48, shownWidth(pager));
		f.getView().findViewById(R.id.my_photo_top_right_btn).performClick();
		assertEquals("删除成功", toast());
		// After the delete the pager shows 1000.jpg, the 40 px one that followed the deleted
		// picture.
		assertEquals(40, shownWidth(pager));
		// The file may go off the disk after the toast, so this waits instead of checking at once.
		waitFor("file deleted", () -> !files[1].exists());
		assertTrue(files[0].exists() && files[2].exists());
		f.getView().findViewById(R.id.my_photo_top_left_btn).performClick();
		// Back in the grid, the list must shrink to two cells, leaving the newest and the oldest
		// picture.
		grid(a, 2);
		assertEquals("3000.jpg", photo(grid, 0).getName());
		assertEquals("1000.jpg", photo(grid, 1).getName());
	}

	@Test
	public void checkBoxMarksAndTintsACell() throws Exception {
		snapshots(1000, 2000);
		MyAlbumListActivity a = start(MyAlbumListActivity.class, null);
		GridView grid = grid(a, 2);
		CheckBox box = (CheckBox) grid.getChildAt(0).findViewById(R.id.my_album_image_select);
		ImageView img = (ImageView) grid.getChildAt(0).findViewById(R.id.my_album_image);
		box.performClick();
		assertTrue(photo(grid, 0).isChecked());
		// A checked cell is tinted with a color filter, and unchecking removes the filter again.
		assertNotNull(img.getColorFilter());
		assertFalse(photo(grid, 1).isChecked());
		box.performClick();
		assertFalse(photo(grid, 0).isChecked());
		assertNull(img.getColorFilter());
	}

	@Test
	public void aCheckedPictureStaysCheckedWhenItsCellIsReusedWhileScrolling() throws Exception {
		// Forty snapshots named 1000 to 1039 are more than the grid lays out at once, so scrolling
		// reuses cells.
		long[] names = new long[40];
		for (int i = 0; i < names.length; i++) {
			names[i] = 1000 + i;
		}
		snapshots(names);
		MyAlbumListActivity a = start(MyAlbumListActivity.class, null);
		GridView grid = (GridView) a.findViewById(R.id.my_album_list);
		// Only the cells on screen are laid out, so the child count is only required to be above
		// zero.
		waitFor("40 photos", () -> grid.getAdapter().getCount() == 40 && grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.my_album_image_select).performClick();
		assertTrue(photo(grid, 0).isChecked());
		grid.setSelection(39);
		// Fifty milliseconds of main-looper time let the grid lay out the cells at its new
		// position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Item 39 is 1000.jpg, the oldest, and may be drawn in a reused cell; it must stay
		// unchecked while item 0 keeps its check in its Photo.
		assertFalse(photo(grid, 39).isChecked());
		assertTrue(photo(grid, 0).isChecked());
	}
}
