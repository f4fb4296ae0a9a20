/*
 * Checks IMGImage geometry in one sequence where each step starts from the state the previous one
 * left, then checks that tapping rows in PictureAddImageFragment's list adds stickers to its image
 * view. Because the geometry test reuses one image for fitting, zoom, homing, clip ratio and flip,
 * reordering its steps changes the expected rects.
 */
package com.lantavel.picture_edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lantavel.picture_edit.core.IMGImage
import com.lantavel.picture_edit.fragment.PictureAddImageFragment
import com.lantavel.picture_edit.view.IMGStickerImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureEditTest {
    private fun bitmap(w: Int, h: Int, color: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun imageGeometryFollowsItsRules() {
        val image = IMGImage()
        image.originalBitmap = bitmap(2000, 1000, Color.WHITE)
        image.fitToView(0f, 1000f)
        // A zero-width view leaves the image uninitialized.
        assertFalse(image.initialized)
        image.fitToView(1000f, 1000f)
        // Fitting 2000x1000 into 1000x1000 uses scale 1000 / 2000 = 0.5, giving 1000x500 centred
        // vertically at 250..750.
        assertEquals(RectF(0f, 250f, 1000f, 750f), image.imageRect)
        assertEquals(0.5f, image.bitmapScale, 0f)
        // the smaller side is 500, so the scale 2 is damped to 1.5
        image.zoom(2f, 0f, 0f)
        // Scaling by 1.5 about (0, 0) takes 0,250,1000,750 to 0,375,1500,1125.
        assertEquals(RectF(0f, 375f, 1500f, 1125f), image.displayRect)
        image.clipWindow.frame.set(100f, 100f, 300f, 300f)
        // The homing is expected to carry the passed x and y of 10 and 20.
        val homing = image.createHoming(10f, 20f)
        assertEquals(10f, homing.x, 0f)
        assertEquals(20f, homing.y, 0f)

        // the clip ratio is width/height, unrotated or turned: a wide rect loses width, a narrow one height
        for (rotation in listOf(0f, 90f)) {
            // The same expected rects must hold at rotation 0 and 90.
            image.rotation = rotation
            image.displayRect.set(0f, 0f, 1000f, 500f)
            image.setClipRatio(1f)
            // Ratio 1 on 1000x500 keeps the height of 500 and trims the width to 500, centred at
            // 250..750.
            assertEquals(RectF(250f, 0f, 750f, 500f), image.displayRect)
            image.displayRect.set(0f, 0f, 500f, 1000f)
            image.setClipRatio(2f)
            // Ratio 2 on 500x1000 keeps the width of 500 and sets the height to 250, centred at
            // 375..625.
            assertEquals(RectF(0f, 375f, 500f, 625f), image.displayRect)
        }

        val sticker = IMGStickerImageView(RuntimeEnvironment.getApplication())
        sticker.frame.set(0f, 0f, 100f, 100f)
        image.stickers.add(sticker)
        image.displayRect.set(0f, 0f, 200f, 200f)
        // After two flips with the same argument, the test expects flipped to be true and the
        // 100x100 sticker to be rotated -90 with its size kept.
        image.flip(true)
        image.flip(true)
        assertTrue(image.flipped)
        assertEquals(-90f, sticker.rotation, 0f)
        assertEquals(100f, sticker.frame.width(), 1e-4f)
    }

    @Test
    fun tappingAddImageItemPutsSelectedStickerOnView() {
        val fragment = PictureAddImageFragment()
        fragment.arguments = Bundle().apply {
            putParcelableArrayList(PictureAddImageFragment.KEY_BITMAPS, arrayListOf(bitmap(40, 40, Color.RED), bitmap(40, 40, Color.BLUE)))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, and the idle then lets the list bind its
        // rows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The list is taken as the second child of the fragment's root view.
        val list = (fragment.view as ViewGroup).getChildAt(1) as RecyclerView
        val image = fragment.imgView.image

        // Tapping the first row adds a sticker as the view's first child, selected and showing.
        list.getChildAt(0).performClick()
        val first = fragment.imgView.getChildAt(0) as IMGStickerImageView
        assertSame(first, image.selectedSticker)
        assertTrue(first.isShowing)

        // Tapping the second row selects the new sticker and hides the first. The test then
        // expects stickers to list only the first, while the second is held as selectedSticker.
        list.getChildAt(1).performClick()
        assertSame(fragment.imgView.getChildAt(1), image.selectedSticker)
        assertFalse(first.isShowing)
        assertEquals(listOf(first), image.stickers)
    }
}
