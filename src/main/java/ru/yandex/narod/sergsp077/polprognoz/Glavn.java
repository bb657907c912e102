/*
 * Shows the main screen and opens the app's other screens from the options menu. onCreate sets up
 * the toolbar, reads the display metrics and resizes the central image to a square slightly
 * narrower than the screen. Each menu choice either starts one activity or, for exit, finishes
 * this one.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Glavn extends AppCompatActivity {

    Display display;
    DisplayMetrics metrics;
    ImageView ivGlavnRis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glavn);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        display=getWindowManager().getDefaultDisplay();
        metrics=new DisplayMetrics();
        display.getMetrics(metrics);
        ivGlavnRis=(ImageView) findViewById(R.id.ivGlavnRis);
        // The width in pixels minus 20 gives the side of the square. For example, a
        // 1080-pixel-wide display gives a 1060 by 1060 image. The cast requires the image's parent
        // to be a LinearLayout.
        int maxRazmer=metrics.widthPixels-20;
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)ivGlavnRis.getLayoutParams();
        params.width=maxRazmer;
        // The height follows the width, so the image stays square. The params are changed in
        // onCreate, before the first layout pass, so the new size applies when the screen is first
        // laid out.
        params.height=params.width;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_glavn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Each menu id starts its own activity on top of this one. mnu_ex instead finishes this
        // activity.
        switch (id){

            case R.id.mnu_MDzachat:
                Intent intentTerm=new Intent(this,MalchDev.class);
                startActivity(intentTerm);
                break;

            case R.id.mnu_ImDat:
                Intent intentTerm1=new Intent(this,ImenaPoSvjatcam.class);
                startActivity(intentTerm1);
                break;

            case R.id.mnu_DatIm:
                Intent intentTerm2=new Intent(this,ImPoAlfavit.class);
                startActivity(intentTerm2);
                break;

            case R.id.mnu_Vit:
                Intent intentTerm4=new Intent(this,VitaNorm.class);
                startActivity(intentTerm4);
                break;

            case R.id.mnu_bioritmy:
                Intent intentTerm3=new Intent(this,Bioritmy.class);
                startActivity(intentTerm3);
                break;

            case R.id.mnu_ex:
                finish();
                break;

        }

        // Every branch, handled or not, ends with the superclass call, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
