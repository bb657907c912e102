/*
 * An Android screen that, for a chosen day, month and gender, lists names with short descriptions
 * read from two raw text resources, and shows a dialog with the Druid tree sign and the zodiac
 * sign for that day. The date is kept in the shared array data, with day, month and year slots. It
 * starts as today, and the date picker changes it; the year is only handed back to the picker. Any
 * change of date, gender or the 8th/40th-day shift rebuilds the whole list through otobrSpisok.
 * That method finds the day's name numbers in one resource, then collects the matching name lines
 * from the other. A short tap on the date field opens the picker and a longer press shows a hint.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class ImenaPoSvjatcam extends AppCompatActivity {

    /**
     * Slot indices for the data array: DEN, MES and GOD name positions 0, 1 and 2, so data and the
     * arrays built from it hold three ints.
     */
    static final int KON=1;
    static final int NACH=0;
    static final int GOD=2;
    static final int MES=1;
    static final int DEN=0;
    /**
     * IMJA_PRIZN and POL_PRIZN index the pair returned by strVnomImeniIpol; IMJA_PRIZN also picks
     * the first field of a name line.
     */
    static final int IMJA_PRIZN=0;
    static final int POL_PRIZN=1;
    /**
     * Gender codes compared with the third field of each name line; vybranPol holds one of them.
     */
    static final int DEV=0;
    static final int MALCH=1;
    /**
     * Press length in milliseconds above which a touch on the date field shows the hint instead of
     * the date picker.
     */
    static final int VR_KASAN=120;

    /**
     * Genitive month names, indexed by month minus one, used in the date field text and the dialog
     * title.
     */
    static final String [] mesjac={"Января","Февраля","Марта","Апреля","Мая","Июня","Июля","Августа","Сентября","Октября","Ноября","Декабря"};

    /**
     * Tree descriptions indexed 0 to 21; nomIntervalDruid maps every one of its intervals,
     * including the second half-year ones, to an index in this array.
     */
    static final String[] druid={"Яблоня (23.12-01.01; 25.06-04.07)\nАналитический ум, склонность к размышлению, эмоциональность",
                                "Пихта (02.01-11.01; 05.07-14.07)\nИнтеллектуальный склад ума, склонность к анализу размышлению",
                                "Вяз(12.01-24.01; 15.07-25.07)\nОрганизационные способности, реализм, наблюдательность",
                                "Кипарис (25.01-03.02; 26.07-04.08)\nЛогичность, лояльность, склонность к размышлениям",
                                "Тополь (04.02-08.02; 05.08-13.08)\nСклонность к неврастении, потребность в независимости",
                                "Картас (09.02-18.02; 14.08-23.08)\nОптимизм, способность к дедукции, интеллегентность",
                                "Сосна (19.02-28.02; 24.08-02.09)\nЭстетический ум, склонность к анализу, организаторские способности",
                                "Ива (01.03-10.03; 03.09-12.09)\nИнтуиция, ум, совмещенный с анализом",
                                "Липа (11.03-20.03; 13.09-22.09)\nНаблюдательность, организаторские способности, реализм",
                                "Дуб (21.03)\nНаблюдательность, организаторские способности, точность в поступках",
                                "Орешник (22.03-31.03; 24.09-03.10)\nДва противоположных типа людей: 1) очень добродушный, умный, вежливый, пытающийся прийти на помощь в трудную минуту, 2) безжалостный манипулятор, ищущий только собственную выгоду",
                                "Рябина (01.04-10.04; 04.10-13.10)\nЧувство синтеза, интуиция, ум, фнтазия, впечатлительность",
                                "Клен (11.04-20.04; 14.10-23.10)\nБогатое вооображение, чувство юмора, живость натуры",
                                "Орех (21.04-30.04; 24.10-02.11)\nЧувство юмора, решительность, наблюдательность",
                                "Жасмин (01.05-14.05; 03.11-11.11)\nИнтуиция, критические способности, соединенные с фантазией",
                                "Каштан (15.05-24.05; 12.11-21.11)\nРеализм, наблюдательность, организаторские способности",
                                "Ясень (25.05-03.06; 22.11-01.12)\nЧувство синтеза, вооображение, склонность к фантазиям, честолюбие",
                                "Граб (04.06-13.06; 02.12-11.12)\nЛюбовь к искусству, фантазия, интуиция, ум, чувство синтеза",
                                "Инжир (14.06-23.06; 12.12-20.12)\nЧувствительность, практический ум, организаторские способности",
                                "Береза (24.06)\nУм и вооображение, интуиция, чувство синтеза, мягкий характер",
                                "Маслина (23.09)\nВерность суждений, ум спекулятивного типа, анализ",
                                "Бук (21.12-22.12)\nТочность, реализм, организаторские способности, находчивость"};

    /**
     * Zodiac descriptions ordered to match the interval table in nomIntervalZodiak, starting with
     * Aquarius at index 0.
     */
    static final String[] zodiak={"Водолей (20.01-18.02)\nПодвижность, контактность, способность к быстрому переключению с одного предмета на другой, стремление к взаимодействию",
                                  "Рыбы (19.02-20.03)\nВысокая восприимчивость, чувствительность, пластичность психики, постоянство привычек, погруженность во внутренний мир переживаний",
                                  "Овен (21.03-20.04)\nАктивность, самостоятельность, независимость, цельность восприятия и действия, низкую восприимчивость к внешним импульсам",
                                  "Телец (21.04-20.05)\nКонкретность, практичность, медлительность в восприятии нового, плохая приспосабливаемость",
                                  "Близнецы (21.05-20.06)\nПодвижность, контактность, способность к быстрому переключению с одного предмета на другой, стремление к взаимодействию",
                                  "Рак (21.06-22.07)\nВысокая восприимчивость, чувствительность, пластичность психики, постоянство привычек, погруженность во внутренний мир переживаний",
                                  "Лев (23.07-22.08)\nАктивность, самостоятельность, независимость, цельность восприятия и действия, низкую восприимчивость к внешним импульсам",
                                  "Дева (23.08-23.09)\nКонкретность, практичность, медлительность в восприятии нового, плохая приспосабливаемость",
                                  "Весы (24.09-23.10)\nПодвижность, контактность, способность к быстрому переключению с одного предмета на другой, стремление к взаимодействию",
                                  "Скорпион (24.10-21.11)\nВысокая восприимчивость, чувствительность, пластичность психики, постоянство привычек, погруженность во внутренний мир переживаний",
                                  "Стрелец (22.11-21.12)\nАктивность, самостоятельность, независимость, цельность восприятия и действия, низкую восприимчивость к внешним импульсам",
                                  "Козерог (22.12-19.01)\nКонкретность, практичность, медлительность в восприятии нового, плохая приспосабливаемость"};

    Context cnt;
    RadioButton rbDev, rbMalch;
    RadioButton rbDr, rb8d, rb40d;
    TextView tvDrojd;        //  Определить относ-сти к дню и др. циклам
    TextView tvImenaPodsk;   //Надпись над спиком имен
    TextView tvDataImen;   //Поле ввода даты

    ListView lvSpisImen;  //cписок имен

    Calendar klndr;

    View.OnClickListener rbuttonListener;
    View.OnTouchListener dataListener;

    /**
     * vrN holds the ACTION_DOWN time of the current touch and is reset to 0 after a long press;
     * vrK holds the ACTION_UP time.
     */
    long vrN=0, vrK=0;               // время нажатия кнопки выбора даты

    /**
     * Starts as MALCH and is re-read from rbMalch before every list rebuild.
     */
    int vybranPol=1;
    DvaStolbAdapt spisAdapt;
    /**
     * Current date as day, month (1 to 12) and year; lookups use only day and month.
     */
    private int [] data= new int [GOD+1];
    /**
     * Rows of two strings, a name and its description prefixed with "- ", given to DvaStolbAdapt.
     */
    String [][] spisImenOpisan;

    /**
     * Both streams are reopened on every list rebuild and closed by otobrSpisok after reading.
     */
    InputStream inpStrImena;
    InputStream inpStrdaty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imena_po_svjatcam);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context is kept for building the list adapter in the listeners.
        cnt=getApplicationContext();
        // Shared by the two gender buttons and the three date-shift buttons, so any of them
        // rebuilds the list with the current date and the button states at that moment. If reading
        // the resources fails, the trace is printed and the old list stays shown.
        rbuttonListener=new View.OnClickListener() {              //Выбор пола
            @Override
            public void onClick(View v) {
                vybranPol=rbMalch.isChecked()?MALCH:DEV;
                try { tvImenaPodsk.setVisibility(View.GONE);
                    spisImenOpisan=otobrSpisok(data, vybranPol);
                    spisAdapt=new DvaStolbAdapt(cnt,spisImenOpisan);  //adapter spisk. pozitsiy
                    lvSpisImen.setAdapter(spisAdapt);
                    spisAdapt.notifyDataSetChanged();
                }  catch (IOException e) {   e.printStackTrace(); }

            }
        };

        tvDataImen= (TextView) findViewById(R.id.tvDataImen); //Поле для ввода даты выборки имен
        klndr=Calendar.getInstance();     // Текущая дата

        // Month from Calendar is 0-based, so one is added to store 1 to 12; the year slot only
        // seeds the date picker.
        data[GOD]=2000; data[MES]=klndr.get(Calendar.MONTH)+1; data[DEN]=klndr.get(Calendar.DAY_OF_MONTH);
        // Shows for example "15_Марта" for day 15, month 3.
        obnovPolDat(data, tvDataImen);

        tvDrojd=(TextView) findViewById(R.id.tvDrojd);   //кнопка Родился и др.
        tvDrojd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otobrDruid(data);
            } });

        rbMalch=(RadioButton) findViewById(R.id.rbMalch); //Мальчики
        assert rbMalch != null;
        rbMalch.setOnClickListener(rbuttonListener);

        rbDev=(RadioButton) findViewById(R.id.rbDev); //Девочки
        assert rbDev != null;
        rbDev.setOnClickListener(rbuttonListener);

        rbDr=(RadioButton) findViewById(R.id.rbDr);  //Без сдвига даты
        assert rbDr != null;
        rbDr.setOnClickListener(rbuttonListener);

        rb8d=(RadioButton) findViewById(R.id.rb8d);  //Восьмой день
        assert rb8d != null;
        rb8d.setOnClickListener(rbuttonListener);

        rb40d=(RadioButton) findViewById(R.id.rb40d);  //Сороковой день
        assert rb40d != null;
        rb40d.setOnClickListener(rbuttonListener);

        tvImenaPodsk=(TextView) findViewById(R.id.tvImenaPodsk);  //Подсказка, скрывается при выводе списка
        lvSpisImen=(ListView) findViewById(R.id.lvSpisImen);  // Список имен

        // ACTION_DOWN stores the press time and ACTION_UP compares it. For example, down at 5000
        // and up at 5200 gives 200 > 120 and shows the hint, while up at 5080 opens the picker. If
        // no press time is recorded (vrN still 0), the picker opens.
        dataListener=new View.OnTouchListener() {     //Реализация 2 функций : выбор даты или подсказка при долгом касании
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    vrN=event.getEventTime();
                }
                if(event.getAction()== MotionEvent.ACTION_UP) {
                    vrK=event.getEventTime();

                    if( vrN>10 ) {
                        if(vrK-vrN > VR_KASAN ) {  vrN=0 ; otobrPodsk(); }
                        else {  otobrajenDialog(); }
                    }
                    else {  otobrajenDialog(); }
                }
                // Returning false leaves the event unconsumed, so the view still gets its normal
                // touch handling.
                return false;
            } };

        tvDataImen.setOnTouchListener(dataListener);
    }

    /**
     * Converts the date to MMDD, picks the tree and zodiac entries and shows both texts in one
     * dialog titled for example "15 Марта".
     */
    private void otobrDruid(int [] data)
    {
        int iDruid=nomIntervalDruid(data);
        int iZodiak=nomIntervalZodiak(data);
        AlertDialog.Builder dlg=new AlertDialog.Builder(this);
        dlg.setTitle(data[DEN]+" "+mesjac[data[MES]-1]).
                setMessage("По календарю Друидов:\n"+ druid[iDruid]+
                        "\n\nПо зодиакальному календарю:\n"+zodiak[iZodiak]);
        dlg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
            }
        });
        dlg.show();
    }

    private void obnovPolDat(int [] data, TextView tv )
    {
        tv.setText(data[DEN]+"_"+mesjac [data[MES]-1]); //obnovliaem pole vibora daty
    }

    private void otobrajenDialog()
    {
        // DatePickerDialog expects a 0-based month, hence MES-1; the chosen date comes back
        // through drSetListener.
        DatePickerDialog dpDialog = new DatePickerDialog(this, drSetListener, data[GOD], data[MES]-1, data[DEN]);
        dpDialog.show();
    }

    //Подсказка о поле даты
    private void otobrPodsk()
    {
        AlertDialog.Builder dlg=new AlertDialog.Builder(this);
        dlg.setTitle("Поле дата").setMessage(R.string.data_podskaz);

        dlg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
            }
        });
        dlg.show();
    }

    // выбор имен по дате (со сдвигом на 8 или 40 дней) и полу

    private String[][] otobrSpisok(int [] data, int pol) throws IOException
    {
        String str;

        String[][]  spisImenOpisan=null;

        // Aliases data when no shift is chosen; sdvinutDatu returns a new array, so data itself is
        // never shifted.
        int [] promData=data;  //дата с учетом сдвига
        int [] nomImen=null, tmpNom;       //nomera vozmojnih imen

        int j=0; //sqjtchik, sbor spiska imen

        if (rb8d.isChecked() ) {
            promData=sdvinutDatu(data,8);
        } else { if (rb40d.isChecked()) {
            promData=sdvinutDatu(data,40);
        } }

        Resources r=this.getResources();
        // Name lines are read as "number;name;gender;description" and date lines as
        // "MM-DD;number;number;…", as the parsing helpers below expect.
        inpStrImena=r.openRawResource(R.raw.imena);  //wtenie wtroki iz raw
        inpStrdaty=r.openRawResource(R.raw.daty);       //wtenie daty iz raw

        int [] dt;
        if (inpStrdaty!=null) {
            InputStreamReader tmpStrR=new InputStreamReader(inpStrdaty);
            BufferedReader bReader=new BufferedReader(tmpStrR);

            // The first line whose month and day match wins; if none matches, nomImen stays null
            // and the list comes out empty.
            while((str = bReader.readLine()) != null) { //naxojdajem wtroku s nujnoy datoy
                dt=strVdaty(str);

                if (dt[MES]==promData[MES] && dt[DEN]==promData[DEN])
                {
                    nomImen=strVnomImen (str);
                    break;
                }
            }

            inpStrdaty.close();

            if (inpStrImena!=null){
                tmpStrR=new InputStreamReader(inpStrImena);
                bReader=new BufferedReader(tmpStrR);

                // Capacity equals the count of name numbers listed for the day, since each name
                // line can add at most one row.
                int iMax=0;
                if (nomImen!=null) iMax=nomImen.length;

                spisImenOpisan=new String[iMax][2];

                while((str = bReader.readLine()) != null) {  //obrabotka wtroki
                    tmpNom=strVnomImeniIpol(str);

                    // The break after a match stops one line from being added twice even if its
                    // number appears more than once for the day.
                    for(int i=0; i<iMax;i++) {
                        if (tmpNom[IMJA_PRIZN]==nomImen[i] &&  tmpNom[POL_PRIZN]==pol) {
                            spisImenOpisan[j]=strVimenaIopisan(str); j++; break;}   //zachisljaem wtroku s imenem (2 stolbca) pri uslovii sovbadeniia polej
                    }
                }
                inpStrImena.close();
            }
        }

        // Trims to the rows actually filled. For example, a day listing 5 numbers of which 2 have
        // the chosen gender gives a 2-row result.
        String[][] tmpSpis=new String[j][2];                     //k-west [], 2. Novaia matritsa

        System.arraycopy(spisImenOpisan, 0, tmpSpis, 0, j );  //Pereprisuu  v boleie nujnuu matritsu
        return tmpSpis;
    }

    /**
     * Returns day and month parsed from the first field, read as month before the dash and day
     * after it, so "03-15;…" gives month 3, day 15.
     */
    private int [] strVdaty(String str)
    {
        int[] tmpData={0,0};
        String [] subS;
        subS=str.split(";");
        String [] subS2=subS[0].split("-");
        tmpData[MES]= Integer.parseInt(subS2[0]); tmpData[DEN]= Integer.parseInt(subS2[1]);
        return tmpData;
    }

    private int [] strVnomImen(String str)
    {
//Номера имен из строки даты (все поля после первого)

        String [] subS;
        subS=str.split(";");
        int k=subS.length;
        // Every field after the date becomes a number, so "03-15;12;40" gives {12, 40}; a line
        // with only a date gives an empty array.
        int[] tmp=new int[k-1];
        for (int i=1;i<k;i++) tmp[i-1]=Integer.parseInt(subS[i]);
        return tmp;
    }

    /**
     * Returns the name number from field 0 and the gender code from field 2 of a name line.
     */
    private int [] strVnomImeniIpol(String str) //Функция обработки строки imen.
    {
        String [] subS=str.split(";");
        int [] tmp={Integer.parseInt(subS[IMJA_PRIZN]),Integer.parseInt(subS[2])};
        return tmp;
    }

    /**
     * Builds one list row: field 1 as the name and field 3 prefixed with "- " as its description.
     */
    private String[] strVimenaIopisan(String str )  //Zapolnenie spiska imen i otobrajajemyh nadpisei nad nimi
    {
        String [] subS=str.split(";");
        String [] tmpStr={subS[1],"- "+subS[3]};
        return tmpStr;
    }

    /**
     * February is always treated as having 29 days, since the year is ignored and day 29 of month
     * 2 rolls to 1 March. For example, 25 February plus 8 days gives 4 March. The input array is
     * not changed.
     */
    private int[] sdvinutDatu(int []data,int kvoDney)
    {
        // Copies all three slots, so the year passes through unchanged even when the shift crosses
        // 31 December.
        int [] newData=new int [GOD+1];
        System.arraycopy(data,0,newData,0,GOD+1);
        for (int i=0; i<kvoDney; i++){
            // Days up to 28 always step forward; only days 29 to 31 need the month rules below.
            if (newData[DEN]<29) {
                newData[DEN]++;
                continue;
            }
            if (newData[MES]==2) {
                newData[DEN]=1;newData[MES]++;
                continue;
            }
            if (newData[DEN]<30) {
                newData[DEN]++;
                continue;
            }
            // After day 31 comes the 1st of the next month, and month 12 wraps to 1. For example,
            // 28 December plus 8 days goes 29, 30, 31, then 1 to 5 January.
            if (newData[DEN]==31) {
                newData[DEN]=1;
                if (newData[MES]==12)
                    {newData[MES]=1;}
                else {newData[MES]++;}
                continue;
            }
            else {
                // Day 30 moves to 31 only in months with 31 days; otherwise it rolls to the 1st of
                // the next month, as 30 November gives 1 December.
                switch(newData[MES]){
                    case 1: case 3: case 5: case 7: case 8: case 10: case 12: newData[DEN]++;continue;
                    default: newData[DEN]=1; newData[MES]++;continue;
                }
            }
        }
        return newData;
    }

    private int nomIntervalDruid(int [] data)
    {
        // Intervals are MMDD pairs. Indices 0 to 21 match druid directly and cover the first
        // half-year plus the one-day or edge trees (Береза, Маслина, Бук). Index 0 wraps across
        // New Year, and indices 22 to 39 are the second half-year repeats.
        int [][] interval={{1223,101},{102,111},{112,124},{125,203},{204,208},{209,218},{219,229},{301,310},
                           {311,320},{321,321},{322,331},{401,410},{411,420},{421,430},{501,514},{515,524},
                           {525,603},{604,613},{614,623},{624 ,624},{923,923},
                           {1221,1222},{625,704},
                           {705,714},{715,725},{726,804},{805,813},{814,823},{824,902},{903,912},{913,922},
                           {924,1003},{1004,1013},{1014,1023},{1024,1102},{1103,1111},{1112,1121},{1122,1201},
                           {1202,1211},{1212,1220},};
        int iMax=interval.length;
        int i;
        int dt = data[MES] * 100 + data[DEN];
        for (i = 0; i < iMax; i++) {
            if (interval[i][0] > interval[i][1]) {   // интервал через Новый год
                if (dt>=interval[i][0] || dt<=interval[i][1] ) break;
            } else
            {
             if ( dt>=interval[i][0]  && dt<=interval[i][1] ) break;
            }
        }
        // вторые интервалы года приводим к номерам деревьев
        if (i>30)  i=i-21; else if(i>21) {i=i-22;}
        return i;
    }

    private int nomIntervalZodiak(int [] data)
    {
        // Each interval's index is the zodiak index; the last one wraps New Year, so 19 January
        // (119) matches it and gives Козерог.
        int [][] interval={{120,218},{219,320},{321,420},{421,520},{521,620},{621,722},{723,822},{823,923},{924,1023},{1024,1121},{1122,1221},{1222,119}};
        int iMax=interval.length;
        int i;
        int dt = data[MES] * 100 + data[DEN];
        for (i = 0; i < iMax; i++) {
            if (interval[i][0] > interval[i][1]) {   // интервал через Новый год
                if (dt>=interval[i][0] || dt<=interval[i][1] ) break;
            } else
            {
                if ( dt>=interval[i][0]  && dt<=interval[i][1] ) break;
            }
        }
        return i;
    }

    private DatePickerDialog.OnDateSetListener drSetListener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int god, int mes, int den) {
            // The picker reports a 0-based month, stored here as 1 to 12. The field, gender and
            // list are then refreshed the same way as in rbuttonListener.
            data[GOD]=god;  data[MES]=mes+1;data[DEN]=den;
            obnovPolDat(data, tvDataImen); //obnovliaem pole vibora daty
            vybranPol=rbMalch.isChecked()?MALCH:DEV;
            try { tvImenaPodsk.setVisibility(View.GONE);
                spisImenOpisan=otobrSpisok(data, vybranPol);  //vibor - import v spisok imen
                spisAdapt=new DvaStolbAdapt(cnt,spisImenOpisan);  //adapter spisk. pozitsiy
                lvSpisImen.setAdapter(spisAdapt);
                spisAdapt.notifyDataSetChanged();
            }  catch (IOException e) {   e.printStackTrace(); }
        }
    };

}
