package ru.yandex.narod.sergsp077.polprognoz;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Activity that takes a birth date and a start/end range, then fills a four-column grid with daily
 * physical, emotional and intellectual rhythm values in the range -100..100.
 */
public class Bioritmy extends AppCompatActivity  //  расчет биоритмов человека
{
    static final int FIZRITM_PERIOD = 23;       //  продолжительность периода физического ритма, дней
    static final int EMOCRITM_PERIOD = 28;      //  продолжительность периода эмоционального ритма, дней
    static final int ITELLECTRITM_PERIOD = 33;  //  продолжительность периода интеллектуального ритма, дней
    static final int FON_COLOR = 0xfffcecbd;     //  светлый фон ячеек с датами в таблице ритмов
    static final int MY_BLUE = 0xff575ff9;       //  синий фон ячеек первой строки таблицы разных ритмов
    static final int FIOLET = 0x0061448c;
    static final int BTN_VYCHIS = 101;        //  номер кнопки окна
    static final int BTN_RAZJAS = 102;

    /**
     * Holds BTN_VYCHIS or BTN_RAZJAS. The one button switches between computing the table and
     * going back to the explanation text. Every date change resets it to BTN_VYCHIS, so an old
     * table is never left on screen.
     */
    int knopka;                               //  код, на что будет нажата кнопка окна

    static final int IDD_NEVERN_DATA = 0;     //  код диалога-предупреждения
    static final int IDD_DATA_ROJD = 1;       //  код диалога даты рождения
    static final int IDD_DATA_S = 2;          //  код диалога даты начала
    static final int IDD_DATA_PO = 3;         //  код диалога даты окончания

    static final int GOD = 0;               //  номер для года в массивах дат
    static final int MES = 1;                //  номер для месяца в массивах дат
    static final int DEN = 2;               //  номер для дня месяца в массивах дат

    Calendar kalendar;
    private TextView tvDataRojd;                    //  поле даты рождения
    private TextView tvStartData;
    private TextView tvEndData;
    TextView tvRazjas;                      //  разясняющий текст над таблицей
    Button btnVycislit;                     //  кнопка запуска расчета
    GridView gvBioritm;                     //  таблица для отображения биоритмов

    double[] fizRitm;                  //  --------------   данные, обрабатываемые методами класса  ------
    double[] emocRitm;
    double[] intellectRitm;

    /**
     * Months here run from 1 to 12. DatePickerDialog uses months from 0 to 11, so every hand-off
     * to or from a picker adds or subtracts 1.
     */
    private int[] dataRojd=new int[3];       //  дата рождения (0 - год, 1 - месяц, 2 - день)
    private int[] dataNach=new int[3];       //  дата начала расчета ритмов (0 - год, 1 - месяц, 2 - день)
    private int[] dataOkon=new int[3];       //  дата окончания расчета ритмов (0 - год, 1 - месяц, 2 - день)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bioritmy);

        kalendar=Calendar.getInstance();
        // Start defaults to today and the end to the same day one month later. The birth date
        // defaults to the same day and month 18 years back.
        dataNach[GOD] = dataOkon[GOD] = kalendar.get(Calendar.YEAR);
        dataRojd[GOD] = dataNach[GOD] - 18;
        dataRojd[MES]=dataNach[MES] = kalendar.get(Calendar.MONTH) + 1;
        // December rolls the end date into January of the next year instead of month 13, which
        // kolvoDnej would index past its table.
        if (dataNach[MES] < 12)
            dataOkon[MES] = dataNach[MES] + 1;
        else {
            dataOkon[MES] = 1;
            dataOkon[GOD]++;
        }
        dataNach[DEN] = dataOkon[DEN] = dataRojd[DEN] = kalendar.get(Calendar.DAY_OF_MONTH);

        tvDataRojd = (TextView) findViewById(R.id.tvDataRojd);        //определение даты рождения
        obnovPolDat(dataRojd, tvDataRojd);
        tvDataRojd.setOnClickListener(new View.OnClickListener() {  //правило обработки нажатия на дату рождения
            @Override
            public void onClick(View v) {
                otobrajenDialog(IDD_DATA_ROJD);
            }
        });

        tvStartData = (TextView) findViewById(R.id.tvStartData);          //определение стартовой даты
        obnovPolDat(dataNach, tvStartData);
        tvStartData.setOnClickListener(new View.OnClickListener() {     //правило обработки нажатия на стартовую дату
            @Override
            public void onClick(View v) {
                otobrajenDialog(IDD_DATA_S);
            }
        });

        tvEndData = (TextView) findViewById(R.id.tvEndData);                  //определение окончательной даты
        obnovPolDat(dataOkon, tvEndData);
        tvEndData.setOnClickListener(new View.OnClickListener() {         //правило обработки нажатия на окончательную дату
            @Override
            public void onClick(View v) {
                otobrajenDialog(IDD_DATA_PO);
            }
        });

        knopka=BTN_VYCHIS;
        btnVycislit=(Button) findViewById(R.id.btnVycislit);
        btnVycislit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (knopka)
                {
                    case BTN_VYCHIS: tvRazjas.setVisibility(View.GONE);  //  надпись над таблицей убрали
                        otobrazRitmy(vychislitRitmy());
                        btnVycislit.setText("Пояснить !");
                        knopka=BTN_RAZJAS;
                        break;
                    case BTN_RAZJAS: gvBioritm.setVisibility(View.GONE);  //  таблицу убрать с экрана
                        tvRazjas.setVisibility(View.VISIBLE);  //  надпись над таблицей показать
                        btnVycislit.setText("Вычислить !");
                        knopka=BTN_VYCHIS;
                }
            }
        });

        // The listener above reads these fields only on a click, after onCreate has finished, so
        // assigning them here still works.
        tvRazjas=(TextView) findViewById(R.id.tvRazjas);
        gvBioritm=(GridView) findViewById(R.id.gvBioritm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar; the Up arrow is enabled on the toolbar just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Opens the picker for the given id on the stored date, converting the month to 0-based, or
     * shows the wrong-date warning. Any other id shows nothing.
     */
    public void otobrajenDialog(int id)         //  отображение диалогов
    {
        DatePickerDialog dpDialogR,dpDialogS,dpDialogP;  // диалоги выбора дат

        switch (id) {
            case IDD_DATA_ROJD:
                dpDialogR=new DatePickerDialog(this,rDateSetListener,dataRojd[GOD],dataRojd[MES]-1,dataRojd[DEN]);
                dpDialogR.show();
                break;

            case IDD_DATA_S:
                dpDialogS=new DatePickerDialog(this,sDateSetListener,dataNach[GOD],dataNach[MES]-1,dataNach[DEN]);
                dpDialogS.show();
                break;

            case IDD_DATA_PO:
                dpDialogP=new DatePickerDialog(this,poDateSetListener,dataOkon[GOD],dataOkon[MES]-1,dataOkon[DEN]);
                dpDialogP.show();
                break;

            case IDD_NEVERN_DATA:                       //  окно с сообщением об ошибке
                AlertDialog.Builder dialog=new AlertDialog.Builder(this);
                dialog.setTitle("Неверная дата")
                        .setMessage("дата не может быть ранее даты в предыдущем поле");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            }
    }

    //  диалог для реагирования на изменения даты рождения
    private DatePickerDialog.OnDateSetListener rDateSetListener=new  DatePickerDialog.OnDateSetListener() {
        // The birth date is stored without checking it against the start date; only the start and
        // end pickers check order.
        public void onDateSet(DatePicker view, int god, int mes, int den) {   //  срабатывание на выбор даты
            dataRojd[GOD] = god;
            dataRojd[MES] = mes + 1;
            dataRojd[DEN] = den;
            obnovPolDat(dataRojd,tvDataRojd);
            btnVycislit.setText("Вычислить !");
            knopka=BTN_VYCHIS;
            gvBioritm.setVisibility(View.GONE);
            tvRazjas.setVisibility(View.VISIBLE);
        }
    };


    //  диалог для реагирования на изменения начальной даты
    private DatePickerDialog.OnDateSetListener sDateSetListener=new  DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int god, int mes, int den) {   //  срабатывание на выбор даты
            dataNach[GOD] = god;
            dataNach[MES] = mes + 1;
            dataNach[DEN] = den;
            // A start date before the birth date is replaced by the birth date and the warning is
            // shown. The field then displays the replaced value.
            if(! pervDataMensheVtoroy(dataRojd,dataNach))      //  возврат значений даты по умолчанию при неверной дате
            {
                dataNach[GOD] = dataRojd[GOD];
                dataNach[MES] = dataRojd[MES];
                dataNach[DEN] = dataRojd[DEN];
                otobrajenDialog(IDD_NEVERN_DATA);
            }
            // An end date now before the start date takes the start date, as in the end picker.
            if(! pervDataMensheVtoroy(dataNach,dataOkon))
            {
                dataOkon[GOD] = dataNach[GOD];
                dataOkon[MES] = dataNach[MES];
                dataOkon[DEN] = dataNach[DEN];
                obnovPolDat(dataOkon,tvEndData);
            }
            obnovPolDat(dataNach,tvStartData);
            btnVycislit.setText("Вычислить !");
            knopka=BTN_VYCHIS;
            gvBioritm.setVisibility(View.GONE);
            tvRazjas.setVisibility(View.VISIBLE);
        }
    };


    //  диалог для реагирования на изменения окончательной даты
    private DatePickerDialog.OnDateSetListener poDateSetListener=new  DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int god, int mes, int den) {   //  срабатывание на выбор даты
            dataOkon[GOD] = god;
            dataOkon[MES] = mes + 1;
            dataOkon[DEN] = den;
            // Same rule for the end date: if it falls before the start date, it takes the start
            // date.
            if(! pervDataMensheVtoroy(dataNach,dataOkon))      //  возврат значений даты по умолчанию при неверной дате
            {
                dataOkon[GOD] = dataNach[GOD];
                dataOkon[MES] = dataNach[MES];
                dataOkon[DEN] = dataNach[DEN];
                otobrajenDialog(IDD_NEVERN_DATA);
            }
            obnovPolDat(dataOkon,tvEndData);
            btnVycislit.setText("Вычислить !");
            knopka=BTN_VYCHIS;
            gvBioritm.setVisibility(View.GONE);
            tvRazjas.setVisibility(View.VISIBLE);
        }
    };


    private void obnovPolDat(int[] data,TextView tv)   //  отображение данных на кнопках дат
    {
        // day.month.year with no zero padding.
        tv.setText(data[DEN] + "." + data[MES] + "." + data[GOD]);      //  d.M.yyyy
    }

    /**
     * Counts the days from data1 to data2 with both ends included. It expects data1 not later than
     * data2 and months 1..12. Equal dates give 1.
     */
    int kolvoDnej(int[] data1,int data2[])       //  вычисляет колво дней между двумя датами
    {
        // Days before each month in a non-leap year, indexed by month-1.
        int[] kvoDnejDoTekMes={0,31,59,90,120,151,181,212,243,273,304,334};   //  кол-во дней до начала тек.месяца
        int kvoVisokosLet;      //  количество високосных лет между датами
        int startGod;
        int endGod;
        int kvoDnjDoTekDnja;
        int kvoDnejDoNach;
        int kvoDnej;

        kvoDnjDoTekDnja=data2[DEN]+kvoDnejDoTekMes[data2[MES]-1];
        kvoDnejDoNach=data1[DEN]+kvoDnejDoTekMes[data1[MES]-1];

        // A leap day is added only when it falls inside the range. The first year's 29 February
        // counts only if data1 is in January or February. The last year's counts only if data2 is
        // after February. Every year divisible by 4 is treated as leap.
        if (data1[MES]<3)
            startGod=data1[GOD];
        else
            startGod=data1[GOD]+1;

        if (data2[MES]>2)
            endGod=data2[GOD];
        else
            endGod=data2[GOD]-1;


        kvoVisokosLet=0;
        for (int god=startGod;god<=endGod;god++)
            if(god%4==0)
                kvoVisokosLet++;
        // Example: from 1.1 to 1.3 of a year divisible by 4 gives 0 - 1 + (1+59) + 1 = 60, and the
        // return adds 1 to give 61.
        kvoDnej=365*(data2[GOD]-data1[GOD])-kvoDnejDoNach+kvoDnjDoTekDnja+kvoVisokosLet;  //  только для двух дат

        return kvoDnej+1;         //  обе даты включаются в подсчет
    }


    /**
     * Returns true when dataN is not later than dataK, comparing year, then month, then day. Equal
     * dates count as in order.
     */
    public boolean pervDataMensheVtoroy(int[] dataN,int[] dataK)       // 1-ая дата меньше 2-ой
        //  вернет true(если первая дата не больше второй, иначе - вернется false)
    {
        if (dataN[GOD]>dataK[GOD])
            return false;
        else
        {
            if (dataN[GOD]<dataK[GOD])
                return true;
            else            //  года совпадают,смотрим какой месяц
            {
                if(dataN[MES]>dataK[MES])
                    return false;
                else
                {
                    if(dataN[MES]<dataK[MES])
                        return true;
                    else          //  у дат годы и месяцы совпадают, смотрим дни
                    {
                        if (dataN[DEN]>dataK[DEN])
                            return false;
                        else
                            return true;
                    }
                }
            }
        }
    }

    /**
     * Fills the three rhythm arrays with one entry per day from start to end inclusive and returns
     * their length. Each value is 100*sin(2*pi*n/T), where n counts days from the birth date.
     */
    private int vychislitRitmy() //  расчет биоритмов человека с его даты рождени
    {
        int period;       // период расчета от начальной до конечной дат
        int kvoDn;        //  количество прошедших дней от дня рождения
        double x;         //  временная переменная для ускорения расчетов

        period = kolvoDnej(dataNach,dataOkon);
        // The count includes both ends, so 1 is taken off: n is 0 on the birth date.
        kvoDn = kolvoDnej(dataRojd,dataNach) - 1;

        fizRitm=new double[period];
        emocRitm=new double[period];
        intellectRitm=new double[period];

        for(int i=0;i<period;i++)
        {
            // Example: n = 23 gives sin(2*pi) = 0 for the physical rhythm, so it returns to zero
            // every 23 days.
            x=Math.PI * 2 * kvoDn;
            fizRitm[i]=100 * Math.sin( x/ FIZRITM_PERIOD);
            emocRitm[i]=100 * Math.sin( x/ EMOCRITM_PERIOD);
            intellectRitm[i]=100 * Math.sin( x / ITELLECTRITM_PERIOD);
            // RoundingMode.UP rounds away from zero: 42.1 becomes 43 and -42.1 becomes -43, and
            // 0.3 becomes 1.
            fizRitm[i]=new BigDecimal(fizRitm[i]).setScale(0,RoundingMode.UP).doubleValue();
            emocRitm[i]=new BigDecimal(emocRitm[i]).setScale(0,RoundingMode.UP).doubleValue();
            intellectRitm[i]=new BigDecimal(intellectRitm[i]).setScale(0,RoundingMode.UP).doubleValue();
            kvoDn++;
        }
        return period;
    }

    private void otobrazRitmy(int kvo)    // принимает кол-во дней и заполняет клетки таблицы ритмов
    {
        // One header row of four cells plus four cells per day. cvet holds each cell's background
        // color in the same order.
        String[] rez=new String[kvo * 4 + 4];           //  кол-во клеток для вывода ритмов
        int[] dataRitma=new int[3];
        int[] cvet=new int[kvo * 4+4];
        dataRitma[DEN]=dataNach[DEN];
        dataRitma[MES]=dataNach[MES];
        dataRitma[GOD]=dataNach[GOD];
        rez[0]="Дата";
        rez[1]="Физич.";
        rez[2]="Эмоц.";
        rez[3]="Интеллект";

        for(int i=0;i<4;i++)
            cvet[i]=MY_BLUE;


        // j indexes the rhythm arrays and i the first cell of the current grid row; i moves by 4
        // per row.
        for(int i=4,j=0;j<kvo;j++)   //  проход по массиву ритмов
        {
            rez[i]=dataVstroku(dataRitma);
            cvet[i]=FON_COLOR;
            rez[i+1]=Double.toString(fizRitm[j]);
            // Green above 1, yellow below -1, red in between. Because of the rounding away from
            // zero, red covers only -1, 0 and 1.
            if (fizRitm[j]>1)
                cvet[i+1]=Color.GREEN;
            else
            if(fizRitm[j]<-1)
                cvet[i+1]=Color.YELLOW;
            else
                cvet[i+1]=Color.RED;
            rez[i+2]=Double.toString(emocRitm[j]);
            if (emocRitm[j]>1)
                cvet[i+2]=Color.GREEN;
            else
            if(emocRitm[j]<-1)
                cvet[i+2]=Color.YELLOW;
            else
                cvet[i+2]=Color.RED;
            rez[i+3]=Double.toString(intellectRitm[j]);
            if (intellectRitm[j]>1)
                cvet[i+3]=Color.GREEN;
            else
            if(intellectRitm[j]<-1)
                cvet[i+3]=Color.YELLOW;
            else
                cvet[i+3]=Color.RED;
            i+=4;
            // setNewData changes the array passed in and returns that same array, so dataRitma
            // advances in place.
            dataRitma=setNewData(dataRitma,1);    //  переход к следущей дате

        }

        MyGridAdapt adapt=new MyGridAdapt(this,rez,cvet);
        gvBioritm.setAdapter(adapt);
        gvBioritm.setVisibility(View.VISIBLE);
    }


    /**
     * A single-digit day or month gets a leading "_". For example, day 5 of month 3 gives "_5._3."
     * followed by the year.
     */
    private String dataVstroku(int[] dataInt)   //  возвращает дату строкой, однозначные числа с "_" впереди
    {
        String den,dataStr;

        if (dataInt[DEN]<10)
            den="_"+String.valueOf(dataInt[DEN]);
        else
            den=String.valueOf(dataInt[DEN]);
        dataStr=den+ "."
                + (dataInt[MES]<10?"_"+String.valueOf(dataInt[MES]):String.valueOf(dataInt[MES]))
                +"."+String.valueOf(dataInt[GOD]);
        return dataStr;
    }

    /**
     * Moves the date forward one day at a time, changing and returning the array passed in.
     * February gets 29 days in years divisible by 4.
     */
    private int[] setNewData(int[] oldData,int kvoDney)    //  сдвигает дату на заданное кол-во дней вперед
    {
        int[] data=oldData;
        for(int i=0;i<kvoDney;i++)
        {
            // Every month has days below 28, so these just increase; month length matters only
            // from day 28 on.
            if (data[DEN]<28)
                data[DEN]++;
            else                                //  дни с 28-го и до конца месяца
                if (data[MES]==2)
                {
                    if (data[GOD]%4==0 && data[DEN]==28)
                        data[DEN]++;
                    else
                    {
                        data[DEN]=1;
                        data[MES]++;
                    }
                }
                else
                if(data[DEN]<30)
                    data[DEN]++;
                else
                if(data[DEN]==31)
                {
                    data[DEN]=1;
                    if(data[MES]==12)
                    {
                        data[MES]=1;
                        data[GOD]++;
                    }
                    else
                        data[MES]++;
                }
                else
                    switch (data[MES])
                    {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12: data[DEN]++;
                            break;
                        default:
                            data[DEN]=1;
                            data[MES]++;
                    }
        }
        return data;
    }

}
