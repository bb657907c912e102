/*
 * Supplies a list with rows of two text fields, a name and its content. The constructor splits a
 * two-column string table into two parallel arrays, and getView fills each reused or newly
 * inflated row from them by position.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DvaStolbAdapt extends BaseAdapter
    //  класс для работы со списком из двух текстовых полей
{
    private LayoutInflater inflater;
    private String[] str1;        //  поле наименования
    private String[] str2;       //  поле содержание строки

    /**
     * Each str[i] must have at least two elements: column 0 is the name and column 1 the content.
     * A shorter row throws during construction, and a longer one has its extra elements ignored.
     */
    public DvaStolbAdapt(Context context, String[][] str)
    {
        inflater = LayoutInflater.from(context);
        int k=str.length;
        str1 = new String[k];
        str2 = new String[k];
        for (int i = 0; i < k; i++)
        {
            str1[i]=str[i][0];
            str2[i]=str[i][1];
        }
    }

    @Override
    public int getCount() { return str1.length; }  //   количество строк списка

    @Override
    public Object getItem(int position) { return str1[position]; }   //  элемент по позиции

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled row is reused, and both text fields are always overwritten.
        if (view == null)
            view = inflater.inflate(R.layout.str_bez_ris, parent, false);
        TextView text1 = (TextView)view.findViewById(R.id.option_txt1);   //  вывод наименования
        text1.setText(str1[position]);

        TextView text2 = (TextView)view.findViewById(R.id.option_txt2);   //  вывод содержания
        text2.setText(str2[position]);

        return view;
    }
}
