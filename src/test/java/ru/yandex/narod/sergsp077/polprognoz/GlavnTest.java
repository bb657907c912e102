/*
 * A single Robolectric test for the Glavn start screen. It checks the action bar title and that
 * the picture is sized to a square. It then clicks each menu item, checks which activity the
 * resulting intent names, builds that screen from the intent and checks its Up handling, and
 * finally checks that the exit item finishes Glavn.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlavnTest {

    @Test
    public void startShowsSquarePictureAndMenuOpensEachScreen() {
        Glavn glavn = Robolectric.buildActivity(Glavn.class).setup().get();
        assertEquals("Прогноз пола", glavn.getSupportActionBar().getTitle().toString());
        ImageView ris = glavn.findViewById(R.id.ivGlavnRis);
        // The picture's side is the screen width less 20 pixels, for both width and height.
        int shirina = glavn.getResources().getDisplayMetrics().widthPixels - 20;
        assertEquals(shirina, ris.getWidth());
        assertEquals(shirina, ris.getHeight());

        int[] punkty = {R.id.mnu_MDzachat, R.id.mnu_ImDat, R.id.mnu_DatIm, R.id.mnu_Vit, R.id.mnu_bioritmy};
        Class<?>[] ekrany = {MalchDev.class, ImenaPoSvjatcam.class, ImPoAlfavit.class, VitaNorm.class, Bioritmy.class};
        // punkty and ekrany are paired by index, so the two arrays must keep the same order and
        // length.
        for (int i = 0; i < punkty.length; i++) {
            shadowOf(glavn).clickMenuItem(punkty[i]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // only the intent of its own click.
            Intent intent = shadowOf(glavn).getNextStartedActivity();
            assertEquals(ekrany[i].getName(), intent.getComponent().getClassName());

            // asSubclass fails fast if a screen is not an AppCompatActivity, which
            // getSupportParentActivityIntent needs.
            AppCompatActivity ekran = Robolectric.buildActivity(ekrany[i].asSubclass(AppCompatActivity.class), intent).setup().get();
            // The Up arrow is handled and leads to the parent that the manifest names.
            assertTrue(shadowOf(ekran).clickMenuItem(android.R.id.home));
            assertEquals(Glavn.class.getName(), ekran.getSupportParentActivityIntent().getComponent().getClassName());
        }
        shadowOf(glavn).clickMenuItem(R.id.mnu_ex);
        assertTrue(glavn.isFinishing());
    }
}
