/*
 * List adapter for a four-column vitamin table: name, norm, upper level and toxic level. The
 * constructor copies the data row by row into private arrays sized by the name array.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class VitListAdapter  extends BaseAdapter {

 private LayoutInflater inflater;
 private String[]
  vitNazvan, 
  vitNorma, vitVerhnUr, vitToksichn;
 
 /**
  * vNorma must be at least as long as vNazvan. vVerhnUr and vToksichn may be null, and then their
  * private arrays keep null entries for every row.
  */
 public VitListAdapter(Context context,
	 String[] vNazvan,
	 String[] vNorma, String vVerhnUr[],
	 String vToksichn[]) {

  inflater = LayoutInflater.from(context);
  int k = vNazvan.length;
  vitNazvan   = new String[k];
  vitNorma  = new String[k];
  vitVerhnUr = new String[k];
  vitToksichn = new String[k];
  
  for(int i = 0; i < k; i++) {
   vitNazvan[i] = vNazvan[i];
   vitNorma[i] = vNorma[i];
   if(vVerhnUr != null)     vitVerhnUr[i] = vVerhnUr[i];
   if(vToksichn != null)    vitToksichn[i] = vToksichn[i];
  }
 }
 
 
 @Override
 public int getCount() {
  return vitNazvan.length;
 }
 
 @Override
 public Object getItem(int position) {
  // The item is the vitamin name and the id is the position itself, so ids follow the row order.
  return vitNazvan[position];
 }
 
 @Override
 public long getItemId(int position) {
  return position;
 }
 
 /**
  * Recycles convertView when one is given and fills all four text cells on every call, so a reused
  * row never keeps values from its previous position.
  */
 @Override
 public View getView(int position, View convertView,  ViewGroup parent) {

  View view = convertView;
  if (view == null) {
   view = inflater.inflate(R.layout.vit_spisok, parent, false);
  }
  TextView text2 = (TextView)view.findViewById(R.id.optn_txt2);
  text2.setText(vitNazvan[position]);
  
  TextView text3 = (TextView)view.findViewById(R.id.optn_txt3);
  text3.setText(vitNorma[position]);

  TextView text4 = (TextView)view.findViewById(R.id.optn_txt4);
  text4.setText(vitVerhnUr[position]);

  TextView text5 = (TextView)view.findViewById(R.id.optn_txt5);
  text5.setText(vitToksichn[position]);
 
  return view;
 }
}
