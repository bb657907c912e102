/*
 * Lets the user type a letter and pick a sex, then lists names from the raw resource imdat1 that
 * start with that letter, each with a short description and its name-day dates. Tapping a row
 * opens a dialog with that name's dates. Both the text watcher on etBukva and the shared
 * sex-switch listener call formSpisok with the current bukva and vybranPol. Each then installs a
 * fresh DvaStolbAdapt over the result, so spisImenOpisan holds the rows the list shows and item
 * clicks index into it.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/* Поиск имён, начинающихся с нужной буквы,
 * и выдача списка дат именин для каждого такого имени.
 */


public class ImPoAlfavit extends AppCompatActivity {

   // variables
   Context cnt;
   /**
    * One row per matching name, indexed by IMJA, OPIS and DATY; the whole array is replaced on
    * each rebuild.
    */
   String[][] spisImenOpisan;
   String sBukva;
   int vybranPol;
   /**
    * Last accepted letter; it stays the char zero until a valid letter is typed, and it is reused
    * when only the sex changes.
    */
   char bukva;
   InputStream inpStrImena;

   /**
    * Sex codes compared against the second field of each resource line.
    */
   static final int MUJ = 1;
   static final int JEN = 0;

   /**
    * Column indexes into each row of spisImenOpisan.
    */
   static final int IMJA	= 0;
   static final int OPIS	= 1;
   static final int DATY	= 2;

   // UI
   RadioButton rbMujA, rbJenA;
   EditText etBukva;
   TextView tvImPoAlfPodsk;
   ListView lvSpisImPoAlf;
   DvaStolbAdapt spisAdapt;
   View.OnClickListener rbtnListener;

   /**
    * Genitive month names indexed by month number minus one, so month 2 maps to index 1,
    * "Февраля".
    */
   static final String[] mesjac = { "Января", "Февраля", "Марта",
         "Апреля", "Мая", "Июня", "Июля", "Августа",
         "Сентября", "Октября", "Ноября", "Декабря" };


   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_im_po_alfavit);
	
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	cnt = getApplicationContext();

	// обработчик нажатий кнопок выбора пола
	rbtnListener = new View.OnClickListener() {
     public void onClick(View v) {
      // The sex is read from the male button, so a click on either button gives the same result
      // whichever one was pressed.
      vybranPol = (rbMujA.isChecked()) ? MUJ : JEN;
      try {
       // если искали имена, начинающиеся с определенной
    	// буквы, и переключились с мальчиков на девочек, или наоборот
    	spisImenOpisan = formSpisok(bukva, vybranPol);
    	spisAdapt = new DvaStolbAdapt(cnt,spisImenOpisan);
    	lvSpisImPoAlf.setAdapter(spisAdapt);
    	spisAdapt.notifyDataSetChanged();
   	  }
      catch(IOException ioe) {
       ioe.printStackTrace();
      }
     }
    };

    // ссылки на многие интерфейсные элементы
    etBukva = (EditText)findViewById(R.id.etBukva);

    rbMujA = (RadioButton) findViewById(R.id.rbMujA);
    if(rbMujA != null) {
    	rbMujA.setOnClickListener(rbtnListener);
    }
    rbJenA = (RadioButton) findViewById(R.id.rbJenA);
    if(rbJenA != null) {
    	rbJenA.setOnClickListener(rbtnListener);
    }
    vybranPol = rbMujA.isChecked() ? MUJ : JEN;

    tvImPoAlfPodsk = (TextView)findViewById(R.id.tvImPoAlfPodsk);
    lvSpisImPoAlf  = (ListView)findViewById(R.id.lvSpisImPoAlf);
    lvSpisImPoAlf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     @Override
	 public void onItemClick(AdapterView<?> parent, View view,
		 int position, long id) {
      // The position indexes spisImenOpisan directly, and that is the array handed to the current
      // adapter, so the tapped row and the dialog stay in step.
      otobrSpiskaDat(spisImenOpisan[position]);
     }
    });

    /* Если меняется содержимое поля ввода, нужно заново сформировать
     * список имен, и сразу выбранных имен описание и
     * даты, для подходящих случаев. */
    etBukva.addTextChangedListener(new TextWatcher() {
     @Override
	 public void beforeTextChanged(CharSequence s, int start,
	 int count, int after) { }

     @Override
	 public void onTextChanged(CharSequence s, int start,
	 int before, int count) { }

     @Override
	 public void afterTextChanged(Editable s) {
     	// An empty field is ignored, and the previous list stays on screen.
     	if( (s == null) || (s.length() == 0) )   return;
      String sTmp;
      sTmp = s.toString().toUpperCase();
      // Accepts only the Cyrillic capitals А through Я: after toUpperCase, lowercase 'а' directly
      // follows 'Я' in Unicode, so the range is [А, а). Ё lies outside this range, and any other
      // first character leaves the list unchanged.
      if ((sTmp.charAt(0) < 'а') && (sTmp.charAt(0) >= 'А')) {
        sBukva = sTmp.substring(0,1);
        bukva = sBukva.charAt(0);

        try {
         // введена новая буква - заново формируем список имён
         tvImPoAlfPodsk.setVisibility(View.GONE);
         spisImenOpisan = formSpisok
             (bukva, vybranPol);
         spisAdapt = new DvaStolbAdapt(cnt,spisImenOpisan);
         lvSpisImPoAlf.setAdapter(spisAdapt);
         spisAdapt.notifyDataSetChanged();
         }
        catch(IOException ioe) {
         ioe.printStackTrace();
         }
    	}
     }
    });
  }


 /**
  * Builds one row for each name whose first character equals bukva and whose sex field equals pol.
  * Matches fill a fixed 100-row buffer, which is then trimmed to the match count j; with no
  * matches the result is an empty array.
  */
 private String[][] formSpisok(char bukva, int pol) throws IOException {
         
  String[][] spisok = new String[100][3];
  String str, tmpS1[], tmpS2[];
  int i, j = 0;

  // The resource is reopened on every call, so each rebuild rereads the whole file.
  inpStrImena = getResources().openRawResource(R.raw.imdat1);
  if (inpStrImena != null) {
   InputStreamReader tmpStrR = new InputStreamReader(inpStrImena);
   BufferedReader bReader = new BufferedReader(tmpStrR);
   while ((str = bReader.readLine()) != null) {
    // The limit of 4 keeps all the dates in the fourth field, even though they are also separated
    // by semicolons; for example "Анна;0;text;2-3;12-22" gives the name, sex 0, the description
    // and "2-3;12-22".
    tmpS1 = str.split(";", 4); // имя, пол, опис., даты
    if (tmpS1[0].charAt(0) == bukva &&
	  Integer.parseInt(tmpS1[1]) == pol) {
     spisok[j][IMJA] = tmpS1[0];
     spisok[j][OPIS] = "- " + tmpS1[2];
     // Starts empty so the += below does not prepend "null".
     spisok[j][DATY] = "";

     tmpS1 = tmpS1[3].split(";");
     int iTmp = tmpS1.length;
     for (i = 0; i < iTmp; i++) {
      // Each date is month-day, so "2-3" becomes "3 Февраля; " and the example yields "3 Февраля;
      // 22 Декабря; ", trailing separator included.
      tmpS2 = tmpS1[i].split("-");
      spisok[j][DATY] += tmpS2[1] + " " +
      mesjac[Integer.parseInt(tmpS2[0])-1]
       + "; ";
     }
     j++;
    }
   }
   inpStrImena.close();
  }
  
  String[][] tmpSpis = new String[j][3];
  // Copies the row references into an array whose length is the number of matches.
  System.arraycopy(spisok, 0, tmpSpis, 0, j);
  return tmpSpis;
 }


 /* После нажатия на позицию имени в списке выбранных имен на
  * определенную букву, вызываем диалог с подробнейшим списком
  * всех подходящих дат. Соответственно задаем в диалоге имя и
  * список всех дат. */
 private void otobrSpiskaDat(String spis[]) {
  // Shows the accumulated date string of the tapped row; Ok only dismisses the dialog.
  AlertDialog.Builder dlg = new AlertDialog.Builder(this);
  // The date text is built by formSpisok.
  dlg.setTitle(spis[IMJA] + " - даты именин:").setMessage(spis[DATY]);
  dlg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog, int item) {
    dialog.cancel();
   }
  });
  dlg.show();
 }
}
