/*
 * Grid adapter that shows each name in a jach cell with its own background color. The constructor
 * copies both arrays into private arrays sized by names.
 */
package ru.yandex.narod.sergsp077.polprognoz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MyGridAdapt extends BaseAdapter {
 
 private String[] name;
 private int[] clr;
 private LayoutInflater inflater;
 
 /**
  * cols must be at least as long as names; any extra colors are ignored.
  */
 public MyGridAdapt(Context context, String[] names, int[] cols) {
 inflater = LayoutInflater.from(context);
  int k = names.length;
  name = new String[k];
  clr = new int[k];
  for(int i = 0; i < k; i++) {
   name[i] = names[i];
   clr[i] = cols[i];
  }
 }
 
 @Override
 public int getCount() {
  return name.length;
 }
 
 /**
  * Items carry no object and no stable id, so getItem returns null and every id is 0.
  */
 @Override
 public Object getItem(int position) {         
  return null;
 }
 
 @Override
 public long getItemId(int position) {
  return 0;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  // Reuses convertView when one is given; text and color are set on every call, so a recycled cell
  // shows only its new position.
  View view = convertView;
  if (view == null) {
   view = inflater.inflate(R.layout.jach, parent, false);
  }
  TextView text = (TextView)view.findViewById(R.id.tvJach);
  text.setText(name[position]);
  text.setBackgroundColor(clr[position]);

  return view;
 }
}
