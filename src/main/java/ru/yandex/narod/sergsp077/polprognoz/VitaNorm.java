/*
 * Collects sex, physiological state, age and age unit, validates the age, then shows a table of
 * daily vitamin norms. Upper and toxic level columns are added only for adults, and each row opens
 * a dialog with that vitamin's name and description. One shared listener, rbuttonListener, reacts
 * to every radio button and to the age field: it hides any table already shown and brings the
 * button back, so old values are not left beside changed inputs. The button handler checks the age
 * and calls vitNormOtobrajen. That method picks a Vitaminy lookup by state and age, turns the
 * numbers into strings and installs a new VitListAdapter.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class VitaNorm extends AppCompatActivity {

   // variables
   Context cnt;
   /**
    * Age taken at the last button press; it is read only when the ordinary state or male is
    * chosen.
    */
   int vozrast;
   char vozrEdinicy;         // 'l' - годы, 'm' - месяцы
   VitListAdapter vitListAdapter;

   /**
    * Sex codes passed to getVzrosl.
    */
   static final int GEN = 0;
   static final int MUJ = 1;

   /**
    * State codes used by the switch in vitNormOtobrajen.
    */
   static final char OBYCHN_SOST    = 'o';
   static final char BEREM_SOST     = 'b';
   static final char LACTAC_SOST    = 'l';

   static final int	UR_NORM   = 0;  //норма
   static final int	UR_MAX    = 1;  //верхний допустимый уровень
   static final int	UR_TOX    = 2;	 //токсичный уровень
   static final int	KVO_UR    = 3;

   static final char VOZR_LET      = 'l';
   static final char VOZR_MES      = 'm';
   /**
    * Length of every norm array built in vitNormOtobrajen; each Vitaminy array read in its loops
    * must hold at least this many values.
    */
   static final int  KVO_VIT       = 29;

   // UI elements
   RadioGroup rgSost, rgVozrast;
   RadioButton  rbObychn, rbBeremen, rbLaktac, rbLet, rbMes, rbM, rbG;
   EditText etVozrast;
   Button btnVitOtobr;
   TextView tvVitNormPodskaz, tvVozr, tvSost, tvMaxUrZag, tvToxUrZag;
   ListView lvVitaminy;
   RelativeLayout llVitZag;
   View.OnClickListener rbuttonListener;

   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_vita_norm);

	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	cnt = getApplicationContext();

	/* интерфейс: обработчик событий на радиокнопки и поле возраста.
	 * Прячет ранее выведенный список витаминов и показывает
	 * или прячет нужные элементы формы ввода данных. */
   rbuttonListener = new View.OnClickListener() {
    public void onClick(View v) {
     // если список витаминов был ранее отображён, надо
     // его спрятать, а кнопку вывода - наоборот отобразить.
     btnVitOtobr.setVisibility(View.VISIBLE);
     lvVitaminy.setVisibility(View.INVISIBLE);

     // Показываем или прячем поля в зависимости от нажатого элемента
     switch (v.getId()) {
      // Males have no state choice, so the state group is hidden and the age input is always
      // shown.
      case R.id.rbM:
       rgSost.setVisibility(View.INVISIBLE);
       tvSost.setVisibility(View.INVISIBLE);
       tvVozr.setVisibility(View.VISIBLE);

       rgVozrast.setVisibility(View.VISIBLE);
       etVozrast.setVisibility(View.VISIBLE);
       break;
      case R.id.rbG:
       rgSost.setVisibility(View.VISIBLE);
       tvSost.setVisibility(View.VISIBLE);
       // Switching to female keeps the age inputs hidden while pregnancy or lactation is still
       // checked, since vitNormOtobrajen ignores age for those states.
       if (!rbObychn.isChecked()) {
        tvVozr.setVisibility(View.INVISIBLE);
        rgVozrast.setVisibility(View.INVISIBLE);
        etVozrast.setVisibility(View.INVISIBLE);
       }
       break;
      case R.id.rbObychn:
       tvVozr.setVisibility(View.VISIBLE);
       rgVozrast.setVisibility(View.VISIBLE);
       etVozrast.setVisibility(View.VISIBLE);
       break;
      case R.id.rbBeremen:
       tvVozr.setVisibility(View.INVISIBLE);
       rgVozrast.setVisibility(View.INVISIBLE);
       etVozrast.setVisibility(View.INVISIBLE);
       break;
      case R.id.rbLaktac:
       tvVozr.setVisibility(View.INVISIBLE);
       rgVozrast.setVisibility(View.INVISIBLE);
       etVozrast.setVisibility(View.INVISIBLE);
       break;
      // The unit buttons change only vozrEdinicy and leave the visibility of the inputs alone.
      case R.id.rbLet:
       vozrEdinicy = VOZR_LET;
       break;
      case R.id.rbMes:
       vozrEdinicy = VOZR_MES;
       break;
      }
     }
    };

   tvSost = (TextView)findViewById(R.id.tvSost);
   tvVozr = (TextView)findViewById(R.id.tvVozr);
   rbM = (RadioButton)findViewById(R.id.rbM);
   rbM.setOnClickListener(rbuttonListener);
   rbG = (RadioButton)findViewById(R.id.rbG);
   rbG.setOnClickListener(rbuttonListener);
   rbObychn = (RadioButton)findViewById(R.id.rbObychn);
   rbObychn.setOnClickListener(rbuttonListener);
   rbBeremen = (RadioButton)findViewById(R.id.rbBeremen);
   rbBeremen.setOnClickListener(rbuttonListener);
   rbLaktac = (RadioButton)findViewById(R.id.rbLaktac);
   rbLaktac.setOnClickListener(rbuttonListener);
   rbLet = (RadioButton)findViewById(R.id.rbLet);
   rbLet.setOnClickListener(rbuttonListener);
   rbMes = (RadioButton)findViewById(R.id.rbMes);
   rbMes.setOnClickListener(rbuttonListener);
   etVozrast = (EditText)findViewById(R.id.etVozrast);
   // The default age is set before the watcher is attached: the watcher calls rbuttonListener,
   // which uses btnVitOtobr and lvVitaminy, and both are still null at this point.
   etVozrast.setText("99");
   // The id of etVozrast matches no case in the switch, so a click only hides the table and shows
   // the button.
   etVozrast.setOnClickListener(rbuttonListener);
   // The first tap on the field only focuses it, so typing a new age hides the old table too.
   etVozrast.addTextChangedListener(new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    public void afterTextChanged(Editable s) {
     rbuttonListener.onClick(etVozrast);
    }
   });
   rgSost = (RadioGroup)findViewById(R.id.rgSost);
   rgVozrast = (RadioGroup)findViewById(R.id.rgVozrast);
   /* По нажатии кнопки выдачи содержимого таблицы с
    * витаминами, проверяем, не оставлено ли поле
    * возраста пустым. Если возраст введен, проверяем,
    * правильно ли он введен. Если он лежит в неправильном
    * диапазоне, выводим короткое сообщение и дальше
    * не продолжаем. */
   btnVitOtobr = (Button)findViewById(R.id.btnVitOtobr);
   btnVitOtobr.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
     tvVitNormPodskaz.setVisibility(View.GONE);

     // The age is validated only where it is used, that is for males or for females in the
     // ordinary state.
     if(rbObychn.isChecked() ||
       rbM.isChecked()) {
      // An empty field becomes 0, which fails both range checks below and shows a toast.
      if(etVozrast.getText().length() < 1) {
        vozrast = 0;
       }
      else {
       vozrast =
        Integer.valueOf(etVozrast.
        getText().toString());
       }

   	  // Months must be 1 to 12 and years 1 to 199; for example, 13 months or 0 years stops here
   	  // and leaves the table untouched.
   	  if((vozrEdinicy == VOZR_MES) &&
       ((vozrast > 12) || (vozrast < 1))) {
       Toast toast = Toast.makeText(cnt,
       R.string.vit_norm_nevern_mes,
       Toast.LENGTH_SHORT);
       toast.show();
       return;
       }
   	  else if((vozrEdinicy == VOZR_LET) &&
       ((vozrast > 199) || (vozrast < 1))) {
       Toast toast = Toast.makeText(cnt,
       R.string.vit_norm_nevern_god,
       Toast.LENGTH_SHORT);
       toast.show();
       return;
       }
       }

     /* отображаем таблицу с витаминами в соответствии
      * с текущими настройками пола, состояния, возраста
      * и единиц измерения возраста. */
     vitNormOtobrajen();
     }
    });

   /* По умолчанию таблицу норм отображать не нужно. Вместо
    * неё выводится подсказка, которая прячется при нажатии
    * кнопки вывода таблицы. */
   tvVitNormPodskaz = (TextView)findViewById(R.id.tvVitNormPodskaz);

   // Starts in years, so the default age of 99 passes the year check of 1 to 199.
   vozrEdinicy = VOZR_LET;

   // По умолчанию показываем выбор состояния.
   rgSost.setVisibility(View.VISIBLE);
   tvSost.setVisibility(View.VISIBLE);

   // Настроено на отсутствие вывода сводной таблицы по витаминам.
   // Она отображается только после ввода необходимых данных.
   llVitZag = (RelativeLayout)findViewById(R.id.llVitZag);
   llVitZag.setVisibility(View.INVISIBLE);

   tvMaxUrZag = (TextView)findViewById(R.id.tvMaxUrZag);
   tvToxUrZag = (TextView)findViewById(R.id.tvToxUrZag);

   lvVitaminy = (ListView)findViewById(R.id.lvVitaminy);
   lvVitaminy.setOnItemClickListener
      (new AdapterView.OnItemClickListener() {
     @Override
	 public void onItemClick(AdapterView<?> parent, View view,
		 int position, long id) {
      otobrSvojstv(position);
     }
    });
   lvVitaminy.setVisibility(View.GONE);
  }

 /**
  * nomV is the list position. Rows follow the order of getVitNaim because the adapter is built
  * from it, so the same index selects the name and the description.
  */
 private void otobrSvojstv(int nomV) {
  Vitaminy vitSpiski = new Vitaminy();

  AlertDialog.Builder dlg = new AlertDialog.Builder(this);
  dlg.setTitle(vitSpiski.getVitNaim(nomV)).
   setMessage(vitSpiski.getVitOpis(nomV));
  dlg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog, int item) {
    dialog.cancel();
   }
  });
  dlg.show();
 }


 /**
  * Builds the norm strings for the current inputs and shows the table. verhnUr and toksichnUr are
  * set to null for children, pregnancy and lactation, which hides their column headers and gives
  * the adapter no values for those columns. Only the adult path, 11 years and over, fills all
  * three columns.
  */
 void vitNormOtobrajen() {
  Vitaminy spsVitamin = new Vitaminy();
  String[] norma = new String[KVO_VIT];
  String[] verhnUr = new String[KVO_VIT];
  String[] toksichnUr = new String[KVO_VIT];
  double[] obychnNorm, beremenNorm, laktacNorm,
           vzroslVerhUr, vzroslToxUr;
  char vybranSost = OBYCHN_SOST;

  if(rbBeremen.isChecked()) {
   vybranSost = BEREM_SOST;
  }
  else if(rbLaktac.isChecked()) {
   vybranSost = LACTAC_SOST;
  }
  // Male overrides the state, because the state radios keep their checks while hidden; for
  // example, female with pregnancy and then a switch to male still gives ordinary norms.
  if(rbM.isChecked()) vybranSost = OBYCHN_SOST;

  switch(vybranSost) {
   case BEREM_SOST :
    beremenNorm = spsVitamin.getBerem();
    for(int i = 0; i < KVO_VIT; i++) {
     norma[i] = Double.toString(beremenNorm[i]);
     }
    verhnUr = null;
    toksichnUr = null;
    break;
   case LACTAC_SOST :
    laktacNorm = spsVitamin.getLaktac();
    for(int i = 0; i < KVO_VIT; i++) {
     norma[i] = Double.toString(laktacNorm[i]);
     }
    verhnUr = null;
    toksichnUr = null;
    break;
   case OBYCHN_SOST:
    // An age in months always uses children's norms, while an age in years switches to adult norms
    // from 11.
    switch(vozrEdinicy) {
     case VOZR_MES:
      obychnNorm = spsVitamin.getDeti(vozrast, vozrEdinicy);
      // When the lookup returns null, norma keeps its null entries.
      if(obychnNorm != null) {
       for (int i = 0; i < KVO_VIT; i++) {
        norma[i] = Double.toString(obychnNorm[i]);
       }
       verhnUr = null;
       toksichnUr = null;
       }
      break;
     case VOZR_LET:
      if(vozrast < 11) {
       // Example: 10 years calls getDeti(10, 'l'), while 11 years goes to getVzrosl with the sex
       // code and the age.
       obychnNorm = spsVitamin.getDeti(vozrast, vozrEdinicy);
       if(obychnNorm != null) {
        for (int i = 0; i < KVO_VIT; i++) {
         norma[i] = Double.toString(obychnNorm[i]);
        }
        verhnUr = null;
        toksichnUr = null;
        }
       }
      else {
       // Adult path: the sex code is MUJ or GEN depending on rbM, and the shared upper and toxic
       // arrays fill the two extra columns.
       obychnNorm = spsVitamin.getVzrosl
       							  (((rbM.isChecked())? MUJ : GEN),
       							   vozrast);
       if(obychnNorm != null) {
        vzroslVerhUr = spsVitamin.getVerhUroven();
        vzroslToxUr = spsVitamin.getToxUroven();
        for (int i = 0; i < KVO_VIT; i++) {
         norma[i] = Double.toString(obychnNorm[i]);
         verhnUr[i] = Double.toString(vzroslVerhUr[i]);
         toksichnUr[i] = Double.toString(vzroslToxUr[i]);
        }
       }
      }
                  break;
     }
    break;
    }

  // The button stays hidden while the table shows; rbuttonListener brings it back on any change to
  // the inputs.
  btnVitOtobr.setVisibility(View.GONE);
  // Header visibility follows whether the extra columns were set to null above.
  if(verhnUr == null) {
   tvMaxUrZag.setVisibility(View.INVISIBLE);
   }
  else {
   tvMaxUrZag.setVisibility(View.VISIBLE);
   }
  if(toksichnUr == null) {
   tvToxUrZag.setVisibility(View.INVISIBLE);
   }
  else {
   tvToxUrZag.setVisibility(View.VISIBLE);
   }
  llVitZag.setVisibility(View.VISIBLE);
  // Создаем и применяем адаптер к списку с витаминами.
  vitListAdapter = new VitListAdapter(cnt, spsVitamin.getVitNaim(),
    norma, verhnUr, toksichnUr);
  // Each call replaces the adapter, so the list reflects the arrays just computed.
  lvVitaminy.setAdapter(vitListAdapter);
  vitListAdapter.notifyDataSetChanged();
  lvVitaminy.setVisibility(View.VISIBLE);
  }

 }
