/*
 * Supplies a list with rows of two text fields and one image, with each row painted in its own
 * background colour. The constructor copies the four input arrays into arrays of its own, sized by
 * the first array. getView then fills a reused or newly inflated row layout from those arrays by
 * position, so every array must be read by the same index.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter
    //  класс для работы со списком из двух полей и картинки с цветом фона клетки
{
    private LayoutInflater inflater;
    private String[] name1;        //  поле со значением даты
    private String[] name2;       //  данные по полу
    private int[] img;             //  массив изображений пола
    private int[] clr;            //  цвет клетки

    /**
     * names1.length sets the row count. names2, imgs and col must each hold at least that many
     * entries, or the copy loop throws ArrayIndexOutOfBoundsException, and any extra entries are
     * ignored. Copying into new arrays means later changes to the caller's arrays do not show in
     * the list.
     */
    public CustomAdapter(Context context, String[] names1,String[] names2, int[] imgs,int[] col)
    {
        inflater = LayoutInflater.from(context);
        int k=names1.length;
        name1 = new String[k];
        name2 = new String[k];
        img=new int[k];
        clr=new int[k];
        for (int i = 0; i < k; i++)
        {
            name1[i]=names1[i];
            name2[i]=names2[i];
            img[i]=imgs[i];
            clr[i]=col[i];
        }
    }

    @Override
    public int getCount() { return name1.length; }  //   количество строк списка

    @Override
    public Object getItem(int position) { return name1[position]; }   //  элемент по позиции

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled row is reused as it is, and a new one is inflated only when none is offered.
        // Every field below is overwritten, so no values from an earlier row remain.
        if (view == null)
            view = inflater.inflate(R.layout.str_s_ris, parent, false);
        TextView text1 = (TextView)view.findViewById(R.id.option_text1);   //  вывод даты
        text1.setText(name1[position]);
        text1.setBackgroundColor(clr[position]);

        TextView text2 = (TextView)view.findViewById(R.id.option_text2);   //  вывод второго поля
        text2.setText(name2[position]);
        text2.setBackgroundColor(clr[position]);

        ImageView image = (ImageView)view.findViewById( R.id.option_icon);  //  вывод картинки
        // img holds drawable resource ids, not bitmaps.
        image.setImageResource(img[position]);
        image.setBackgroundColor(clr[position]);

        return view;
    }
}
