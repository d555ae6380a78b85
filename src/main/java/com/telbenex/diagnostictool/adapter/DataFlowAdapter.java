/*
 * Binds diagnostic DataFlow records into RecyclerView rows that show a name, a value, an optional
 * unit column and an optional range column. Each bind writes the raw text first. When ranges are
 * shown, it colours the value red if it falls outside a numeric range. It then tries a fixed chain
 * of unit pairs through exchangeUnit and exchangeUnit2, and the stored "gyzhi" setting picks the
 * direction of conversion; the first pair that returns true rewrites the value, unit and range
 * text and ends the chain. State is shared with DataFlowTableFragment through its static showRange
 * flag and its datalistmap of row heights, which setHeight updates at the end of every bind.
 */
package com.telbenex.diagnostictool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.zhenduan.DataFlowTableFragment;

import java.util.ArrayList;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.HiRes;

import model.DataFlow;

/**
 * Each row type is its own position (see getItemViewType), and every row is bound from the list
 * that setList last supplied.
 */
public class DataFlowAdapter extends RecyclerView.Adapter<DataFlowAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference; the constructor and setList do not copy it, so outside
     * changes to it show up on the next bind.
     */
    public ArrayList<DataFlow> datas;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    /**
     * Defaults to false until setList is called, so the unit column starts out visible.
     */
    boolean hideunit;

    /**
     * Stores the list as given; a null list would fail in getItemCount.
     */
    public DataFlowAdapter(ArrayList<DataFlow> datas) {
        this.datas = datas;
    }

    /**
     * Returns true when this unit pair claimed the row and rewrote its value and unit text;
     * returns false after writing the raw value and unit back. Matching needs the whole unit to
     * equal one of the three names, ignoring case. The stored "gyzhi" setting picks the direction:
     * 0 turns str_mile into kilometer1 using yzg, and any other value turns kilometer1 or
     * kilometer2 into str_mile using gzy. With wendu true, the fixed formulas below are used and
     * the factors are ignored.
     */
    private boolean exchangeUnit(ViewHolder holder, int position, String str_mile, String kilometer1, String kilometer2,
                              double yzg, double gzy, boolean wendu) {
        // Upper-casing here does not affect the matches, since every comparison below ignores case
        // anyway.
        String unit = datas.get(position).getUnit().toUpperCase();
        if (unit.equalsIgnoreCase(str_mile) || unit.equalsIgnoreCase(kilometer1)||unit.equalsIgnoreCase(kilometer2)) {
            String oldvalue, newvalue;
            double value = 0;
            // Read on every call with a default of 0, so a missing setting behaves as the
            // str_mile-to-kilometer1 direction.
            int gyzhi = DataStoreUtils.INSTANCE.getSyncData("gyzhi",0);
            if (gyzhi == 0) {
                if (unit.equalsIgnoreCase(str_mile)) {
                    oldvalue = datas.get(position).getValue();
                    try {
                        if(wendu){
                            // Example: "100" gives (100 - 32) / 1.8 = 37.777..., which is not
                            // whole and prints as "37.8".
                            value = (Double.valueOf(oldvalue)-32)/1.8;
                        }else {
                            // Example with yzg 1.609344: "10" gives 16.09344, which prints as
                            // "16.09".
                            value = Double.valueOf(oldvalue) * yzg;
                        }
                        // Whole results are printed without a decimal part, so 2 × 25.4 = 50.8
                        // prints "50.80" but 5 × 25.4 = 127.0 prints "127".
                        if (isInteger(value)) {
                            newvalue = "" + (int) value;
                        } else {
                            if(wendu){
                                newvalue = String.format("%.1f",value).toString();
                            }else {
                                newvalue = String.format("%.2f",value).toString();
                            }



                        }

                    } catch (Exception e) {
                        // A value that is not a number is shown as it is, yet the unit is still
                        // renamed below and the method still returns true.
                        newvalue = datas.get(position).getValue();
                    }

                    holder.dataFlowValue.setText(newvalue);
                    // Only the exact, case-sensitive text of str_mile is replaced inside the
                    // original unit string.
                    holder.dataFlowUnit.setText(datas.get(position).getUnit().replace(str_mile, kilometer1));

                    // When ranges are hidden, the range column is left as onBindViewHolder wrote
                    // it and is not converted.
                    if (DataFlowTableFragment.showRange){
                        String range = datas.get(position).getRange();
                        // The pattern only requires a digit somewhere, since the trailing "-*" can
                        // match nothing. Only a numeric "start - end" range with a space on both
                        // sides of the dash is converted; any other range stays as written.
                        if(!"".equals(range.trim())&&range.matches(".*[0-9].*-*")){
                            // Splitting on " - " needs spaces around the dash; "0-100" gives a
                            // single piece, and reading nums[1] then throws.
                            String [] nums = range.split(" - ");
                            double startV=0;
                            double endV=0;
                            try {
                                if(wendu){
                                    startV = (Double.valueOf(Double.valueOf(nums[0]))-32)/1.8;
                                    endV = (Double.valueOf(Double.valueOf(nums[1]))-32)/1.8;
                                }else {
                                    startV = Double.valueOf(nums[0]) * yzg;
                                    endV = Double.valueOf(nums[1]) * yzg;
                                }
                            } catch (Exception e) {
                                // Returning true here keeps the converted value and unit but
                                // leaves the raw range text that onBindViewHolder already set.
                                return true;
                            }

                            String start, end;
                            // A zero start is whole, so it prints "0" through this first branch.
                            if (isInteger(startV)) {
                                start = "" + (int) startV;
                            } else {
                                if(startV==0){
                                    start = "0";
                                }else {
                                    if(wendu){
                                        start = String.format("%.1f",startV).toString();
                                    }else {
                                        start = String.format("%.2f",startV).toString();
                                    }


                                }
                            }
                            if (isInteger(endV)) {
                                end = "" + (int) endV;
                            } else {
                                if(endV!=0){
                                    if(wendu){
                                        end = String.format("%.1f",endV).toString();
                                    }else {
                                        end = String.format("%.2f",endV).toString();
                                    }

                                }else {
                                    end = "0";
                                }

                            }
                            // Example with yzg 1.609344: the range "0 - 100" becomes "0 - 160.93".
                            holder.dataFlowRange.setText(start + " - " + end);
                        }
                    }

                    return true;
                } else {
                    // The unit matched kilometer1 or kilometer2 while the setting asks for the
                    // other direction, so the row is shown unchanged and later pairs in the chain
                    // still get a turn.
                    holder.dataFlowValue.setText(datas.get(position).getValue());
                    holder.dataFlowUnit.setText(datas.get(position).getUnit());
                    return false;
                }
            } else {
                // For a non-zero "gyzhi", only the two kilometer names are converted; a str_mile
                // unit falls through to the raw display in the else branch.
                if (unit.equalsIgnoreCase(kilometer1)||unit.equalsIgnoreCase(kilometer2)) {
                    oldvalue = datas.get(position).getValue();
                    try {
                        if(wendu){
                            // Example: "37" gives 37 × 1.8 + 32 = 98.6000...01, which prints as
                            // "98.6".
                            double newvalue_k = Double.valueOf(oldvalue) * 1.8+32;
                            if (isInteger(newvalue_k)) {
                                newvalue = "" + (int) newvalue_k;
                            } else {
                                newvalue = String.format("%.1f",newvalue_k).toString();
                            }
                        }else {
                            // Example with gzy 0.621371192237: "100" gives 62.1371192237, which
                            // prints as "62.14".
                            double newvalue_k = Double.valueOf(oldvalue) * gzy;
                            if (isInteger(newvalue_k)) {
                                newvalue = "" + (int) newvalue_k;
                            } else {
                                newvalue = String.format("%.2f",newvalue_k).toString();
                            }
                        }
                    } catch (Exception e) {
                        // On a parse failure, the raw value is kept, the unit is still renamed,
                        // and the method returns true.
                        newvalue = oldvalue;
                    }

                    holder.dataFlowValue.setText(newvalue);
                    // Both kilometer names are replaced, in order, by str_mile; when the caller
                    // passes the same name twice, the second replace has nothing left to change.
                    holder.dataFlowUnit.setText(datas.get(position).getUnit().replace(kilometer1, str_mile).replace(kilometer2,str_mile));
                    if (DataFlowTableFragment.showRange){
                        String range = datas.get(position).getRange();
                        if(!"".equals(range.trim())&&range.matches(".*[0-9].*-*")){
                            String [] nums = range.split(" - ");
                            double startV=0;
                            double endV=0;
                            try {
                                if(wendu){
                                    startV = Double.valueOf(nums[0]) * 1.8+32;
                                    endV = Double.valueOf(nums[1]) * 1.8+32;;
                                }else {
                                    startV = gzy * Double.valueOf(nums[0]);
                                    endV = gzy * Double.valueOf(nums[1]);
                                }
                            } catch (Exception e) {
                                // As in the other direction, a range that cannot be parsed keeps
                                // its raw text while the value and unit stay converted.
                                return true;
                            }
                            String start, end;
                            // In this direction, zero is checked before the whole-number test;
                            // both paths print "0".
                            if(startV==0){
                                start = "0";
                            }else if (isInteger(startV)) {
                                start = "" + (int) startV;
                            } else {
                                if(wendu){
                                    start = String.format("%.1f",startV).toString();;
                                }else {
                                    start = String.format("%.2f",startV).toString();
                                }
                            }
                            if(endV==0){
                                end = "0";
                            }else if (isInteger(endV)) {
                                end = "" + (int) endV;
                            } else {
                                if(wendu){
                                    end = String.format("%.1f",endV).toString();
                                }else {
                                    end = String.format("%.2f",endV).toString();
                                }
                            }
                            holder.dataFlowRange.setText(start + " - " + end);
                        }
                    }

                    return true;
                } else {

                    holder.dataFlowValue.setText(datas.get(position).getValue());
                    holder.dataFlowUnit.setText(datas.get(position).getUnit());
                    return false;
                }
            }
        } else {
            // The unit matches none of the three names: the raw text is restored and false lets
            // onBindViewHolder try the next pair.
            holder.dataFlowValue.setText(datas.get(position).getValue());
            holder.dataFlowUnit.setText(datas.get(position).getUnit());
            return false;
        }
    }

    /**
     * Follows the same steps and returns the same results as exchangeUnit, but a row matches when
     * the upper-cased unit contains any of the three upper-cased names anywhere. This lets
     * compound units that include a name match as well. The chain calls it once, with the first
     * mile/kilometer pair, after both exact-match attempts have failed.
     */
    private boolean exchangeUnit2(ViewHolder holder, int position, String str_mile, String kilometer1, String kilometer2,
                                  double yzg, double gzy, boolean wendu) {
        String unit = datas.get(position).getUnit().toUpperCase();
        // A containment match is case-insensitive, but the replace calls below match case exactly;
        // when the case differs, the unit text stays as written even though the value is
        // converted.
        if (unit.contains(str_mile.toUpperCase()) || unit.contains(kilometer1.toUpperCase())||unit.contains(kilometer2.toUpperCase())) {
            String oldvalue, newvalue;
            double value = 0;
            int gyzhi =DataStoreUtils.INSTANCE.getSyncData("gyzhi",0);
            if (gyzhi == 0) {
                // Checks for str_mile with containment, so a unit that contains both str_mile and
                // a kilometer name is converted in this direction.
                if (unit.contains(str_mile.toUpperCase())){
                    oldvalue = datas.get(position).getValue();
                    try {
                        if(wendu){
                            value = (Double.valueOf(oldvalue)-32)/1.8;
                        }else {
                            value = Double.valueOf(oldvalue) * yzg;
                        }
                        if (isInteger(value)) {
                            newvalue = "" + (int) value;
                        } else {
                            if(wendu){
                                newvalue = String.format("%.1f",value).toString();
                            }else {
                                newvalue = String.format("%.2f",value).toString();
                            }



                        }

                    } catch (Exception e) {
                        newvalue = datas.get(position).getValue();
                    }

                    holder.dataFlowValue.setText(newvalue);
                    // Swaps only the matched substring, so any other text in the unit, such as a
                    // suffix, is kept.
                    holder.dataFlowUnit.setText(datas.get(position).getUnit().replace(str_mile, kilometer1));

                    if (DataFlowTableFragment.showRange){
                        String range = datas.get(position).getRange();
                        if(!"".equals(range.trim())&&range.matches(".*[0-9].*-*")){
                            String [] nums = range.split(" - ");
                            double startV=0;
                            double endV=0;
                            try {
                                if(wendu){
                                    startV = (Double.valueOf(Double.valueOf(nums[0]))-32)/1.8;
                                    endV = (Double.valueOf(Double.valueOf(nums[1]))-32)/1.8;
                                }else {
                                    startV = Double.valueOf(nums[0]) * yzg;
                                    endV = yzg * Double.valueOf(nums[1]);
                                }
                            } catch (Exception e) {
                                return true;
                            }

                            String start, end;
                            if (isInteger(startV)) {
                                start = "" + (int) startV;
                            } else {
                                if(startV==0){
                                    start = "0";
                                }else {
                                    if(wendu){
                                        start = String.format("%.1f",startV).toString();
                                    }else {
                                        start = String.format("%.2f",startV).toString();
                                    }


                                }
                            }
                            if (isInteger(endV)) {
                                end = "" + (int) endV;
                            } else {
                                if(endV!=0){
                                    if(wendu){
                                        end = String.format("%.1f",endV).toString();
                                    }else {
                                        end = String.format("%.2f",endV).toString();
                                    }

                                }else {
                                    end = "0";
                                }

                            }
                            holder.dataFlowRange.setText(start + " - " + end);
                        }
                    }

                    return true;
                } else {
                    holder.dataFlowValue.setText(datas.get(position).getValue());
                    holder.dataFlowUnit.setText(datas.get(position).getUnit());
                    return false;
                }
            } else {
                // Containment is checked again here because the outer test may have matched on
                // str_mile alone.
                if (unit.contains(kilometer1.toUpperCase()) || unit.contains(kilometer2.toUpperCase())) {
                    oldvalue = datas.get(position).getValue();
                    try {
                        if(wendu){
                            double newvalue_k = Double.valueOf(oldvalue) * 1.8+32;
                            if (isInteger(newvalue_k)) {
                                newvalue = "" + (int) newvalue_k;
                            } else {
                                newvalue = String.format("%.1f",newvalue_k).toString();
                            }
                        }else {
                            double newvalue_k = Double.valueOf(oldvalue) * gzy;
                            if (isInteger(newvalue_k)) {
                                newvalue = "" + (int) newvalue_k;
                            } else {
                                newvalue = String.format("%.2f",newvalue_k).toString();
                            }
                        }
                    } catch (Exception e) {
                        newvalue = oldvalue;
                    }

                    holder.dataFlowValue.setText(newvalue);
                    // Every occurrence of each kilometer name inside the unit text is replaced by
                    // str_mile.
                    holder.dataFlowUnit.setText(datas.get(position).getUnit().replace(kilometer1, str_mile).replace(kilometer2,str_mile));
                    if (DataFlowTableFragment.showRange){
                        String range = datas.get(position).getRange();
                        if(!"".equals(range.trim())&&range.matches(".*[0-9].*-*")){
                            String [] nums = range.split(" - ");
                            double startV=0;
                            double endV=0;
                            try {
                                if(wendu){
                                    startV = Double.valueOf(nums[0]) * 1.8+32;
                                    endV = Double.valueOf(nums[1]) * 1.8+32;;
                                }else {
                                    startV = gzy * Double.valueOf(nums[0]);
                                    endV = Double.valueOf(nums[1]) * gzy;
                                }
                            } catch (Exception e) {
                                return true;
                            }
                            String start, end;
                            if(startV==0){
                                start = "0";
                            }else if (isInteger(startV)) {
                                start = "" + (int) startV;
                            } else {
                                if(wendu){
                                    start = String.format("%.1f",startV).toString();;
                                }else {
                                    start = String.format("%.2f",startV).toString();
                                }
                            }
                            if(endV==0){
                                end = "0";
                            }else if (isInteger(endV)) {
                                end = "" + (int) endV;
                            } else {
                                if(wendu){
                                    end = String.format("%.1f",endV).toString();
                                }else {
                                    end = String.format("%.2f",endV).toString();
                                }
                            }
                            holder.dataFlowRange.setText(start + " - " + end);
                        }
                    }

                    return true;
                } else {

                    holder.dataFlowValue.setText(datas.get(position).getValue());
                    holder.dataFlowUnit.setText(datas.get(position).getUnit());
                    return false;
                }
            }
        } else {
            holder.dataFlowValue.setText(datas.get(position).getValue());
            holder.dataFlowUnit.setText(datas.get(position).getUnit());
            return false;
        }
    }

    /**
     * Keeps a per-row height in the shared static DataFlowTableFragment.datalistmap and only ever
     * raises it. If the stored height is at most the current height plus 10, the larger figure is
     * stored; otherwise the stored height is forced onto the value view. Example: stored 60 and
     * current 40 give 50, which is below 60, so the view is set to 60; stored 40 and current 45
     * store 55.
     */
    public void setHeight(int position,ViewHolder holder) {
        // The key joins the name, the raw unit and the position, so equal names at different
        // positions keep separate heights.
        String keyy = datas.get(position).getName() +datas.get(position).getUnit()+position;
        Object heightt = DataFlowTableFragment.datalistmap.get(keyy);
        // getHeight is 0 before the view has been laid out, which makes ch 10 on a fresh view.
        int ch = (holder.dataFlowValue.getHeight() + 10);
        if (heightt != null) {
            // The stored object is parsed from its string form, so whatever the map holds must
            // print as an integer.
            if ((Integer.valueOf(heightt.toString())) <= ch) {
                DataFlowTableFragment.datalistmap.put(keyy, ch);
            } else {
                // TextView.setHeight fixes the exact pixel height, so this row stays at least as
                // tall as the largest height recorded for its key.
                holder.dataFlowValue.setHeight(Integer.valueOf(heightt.toString()));
            }
        } else {
            DataFlowTableFragment.datalistmap.put(keyy, ch);
        }
    }

    /**
     * Replaces the list reference and the unit-column flag together, then redraws every row,
     * because both affect every bind.
     */
    public void setList(ArrayList<DataFlow> newList,boolean hideuuni) {
        datas = newList;
        hideunit = hideuuni;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Raw value and unit are written first; the range colour check below uses these raw
        // numbers, before any conversion rewrites the text.
        holder.dataFlowName.setText(datas.get(position).getName());
        holder.dataFlowValue.setText(datas.get(position).getValue());
        holder.dataFlowUnit.setText(datas.get(position).getUnit());
        // The unit column and the view next to it are hidden or shown together so the row layout
        // stays aligned.
        if(hideunit){
            holder.linear_data_flow_unit.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }else {
            holder.linear_data_flow_unit.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        }

        // Both the range column and the red/black colouring depend on the static showRange flag
        // being read at bind time.
        if(DataFlowTableFragment.showRange){
            holder.linear_data_flow_range.setVisibility(View.VISIBLE);
            holder.view44.setVisibility(View.VISIBLE);
            String range = datas.get(position).getRange();
            holder.dataFlowRange.setText(range);

            if(!"".equals(range.trim())&&range.matches(".*[0-9].*-*")){
                // The value is compared with the raw range, with both still in the record's own
                // unit.
                String cvalue = datas.get(position).getValue();
                String [] nums = range.split(" - ");
                try {
                    double cur = Double.valueOf(cvalue);
                    // The bounds are inclusive. Example: "5" against "0 - 10" stays black, while
                    // "12" turns red.
                    if(cur >= Double.valueOf(nums[0])&&cur <= Double.valueOf(nums[1])){
                        holder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                    }else{
                        holder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(com.rmondjone.locktableview.R.color.red));
                    }
                }catch (Exception e){
                    // A value or bound that is not a number, or a range without " - ", falls back
                    // to black rather than red.
                    holder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                }
            }else {
                holder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
            }
        }else {
            holder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
            holder.linear_data_flow_range.setVisibility(View.GONE);
            holder.view44.setVisibility(View.GONE);
        }





        // Unit pairs are tried in this order, and the first call that returns true ends the bind.
        // Each false call writes the raw value and unit back, so the displayed text only changes
        // when a pair matches. Every call passes the factors for both directions, and the gyzhi
        // setting inside chooses which one applies.
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_mile)),HiRes.INSTANCE.getString((R.string.kilometer1)),HiRes.INSTANCE.getString((R.string.kilometer2)),1.609344,0.621371192237,false)) {
            setHeight(position,holder);
            return;
        }

        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_mile)),HiRes.INSTANCE.getString((R.string.x_kilometer1)),HiRes.INSTANCE.getString((R.string.x_kilometer2)),1.609344,0.621371192237,false)) {
            setHeight(position,holder);
            return;
        }

        // The containment version is tried only after both exact mile/kilometer pairs, so exact
        // matches take priority for these names.
        if (exchangeUnit2(holder, position,HiRes.INSTANCE.getString((R.string.str_mile)),HiRes.INSTANCE.getString((R.string.kilometer1)),HiRes.INSTANCE.getString((R.string.kilometer2)),1.609344,0.621371192237,false)) {
            setHeight(position,holder);
            return;
        }

        // The same name is passed twice when a pair has only one target unit; the duplicate has no
        // effect on matching.
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_k_mile)),HiRes.INSTANCE.getString((R.string.kilo_k_meter2)),HiRes.INSTANCE.getString((R.string.kilo_k_meter2)),1.609344,0.621371192237,false)) {
            setHeight(position,holder);
            return;
        }

        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_k_mile3)),HiRes.INSTANCE.getString((R.string.kilo_k_meter3)),HiRes.INSTANCE.getString((R.string.kilo_k_meter4)),1.609344,0.621371192237,false)) {
            setHeight(position,holder);
            return;
        }

        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_cun)),HiRes.INSTANCE.getString((R.string.str_mm)),HiRes.INSTANCE.getString((R.string.str_mm)),25.4,0.0393700787402,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_cun)),HiRes.INSTANCE.getString((R.string.str_x_mm)),HiRes.INSTANCE.getString((R.string.str_x_mm)),25.4,0.0393700787402,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_yas)),HiRes.INSTANCE.getString((R.string.str_ml)),HiRes.INSTANCE.getString((R.string.str_ml)),29.57,0.0338180588434,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_yas)),HiRes.INSTANCE.getString((R.string.str_x_ml)),HiRes.INSTANCE.getString((R.string.str_x_ml)),29.57,0.0338180588434,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_jl)),HiRes.INSTANCE.getString((R.string.str_l)),HiRes.INSTANCE.getString((R.string.str_l)),3.785411784,0.264172052358,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_jl)),HiRes.INSTANCE.getString((R.string.str_x_l)),HiRes.INSTANCE.getString((R.string.str_x_l)),3.785411784,0.264172052358,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_ma)),HiRes.INSTANCE.getString((R.string.str_mi)),HiRes.INSTANCE.getString((R.string.str_mi)),0.9144,1.0936133,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_ma)),HiRes.INSTANCE.getString((R.string.str_x_mi)),HiRes.INSTANCE.getString((R.string.str_x_mi)),0.9144,1.0936133,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_byc)),HiRes.INSTANCE.getString((R.string.str_niu)),HiRes.INSTANCE.getString((R.string.str_niu)),0.113,8.850746,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_byc)),HiRes.INSTANCE.getString((R.string.str_x_niu)),HiRes.INSTANCE.getString((R.string.str_x_niu)),0.113,8.850746,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_bang)),HiRes.INSTANCE.getString((R.string.str_kg)),HiRes.INSTANCE.getString((R.string.str_kg)),0.4535924,2.20462262185,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_bang)),HiRes.INSTANCE.getString((R.string.str_x_kg)),HiRes.INSTANCE.getString((R.string.str_x_kg)),0.4535924,2.20462262185,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_bangyingchi)),HiRes.INSTANCE.getString((R.string.str_kpa)),HiRes.INSTANCE.getString((R.string.str_kpa)),6.895,0.145,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_bangyingchi)),HiRes.INSTANCE.getString((R.string.str_x_kpa)),HiRes.INSTANCE.getString((R.string.str_x_kpa)),6.895,0.145,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_mpayingchi)),HiRes.INSTANCE.getString((R.string.str_zpa)),HiRes.INSTANCE.getString((R.string.str_zpa)),0.006895,145.0,false)) {
            setHeight(position,holder);
            return;
        }
        // This pair passes str_zpa2 as the second target name, so units spelled either way are
        // matched and turned back into str_x_mpayingchi.
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_mpayingchi)),HiRes.INSTANCE.getString((R.string.str_x_zpa)),HiRes.INSTANCE.getString((R.string.str_zpa2)),0.006895,145.0,false)) {
            setHeight(position,holder);
            return;
        }
        // wendu is true for this pair and the next two, so the fixed offset-and-scale formulas are
        // used and the factors passed here are ignored.
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_hsd)),HiRes.INSTANCE.getString((R.string.str_ssd)),HiRes.INSTANCE.getString((R.string.str_ssd)),0.006895,145.0,true)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_hsd)),HiRes.INSTANCE.getString((R.string.str_x_ssd)),HiRes.INSTANCE.getString((R.string.str_x_ssd)),0.006895,145.0,true)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_hsd2)),HiRes.INSTANCE.getString((R.string.str_x_ssd2)),HiRes.INSTANCE.getString((R.string.str_x_ssd2)),0.006895,145.0,true)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_as)),HiRes.INSTANCE.getString((R.string.str_mg)),HiRes.INSTANCE.getString((R.string.str_mg)),28349.523125,0.0000353,false)) {
            setHeight(position,holder);
            return;
        }
        if (exchangeUnit(holder, position,HiRes.INSTANCE.getString((R.string.str_x_as)),HiRes.INSTANCE.getString((R.string.str_x_mg)),HiRes.INSTANCE.getString((R.string.str_x_mg)),28349.523125,0.0000353,false)) {
            setHeight(position,holder);
            return;
        }

        // Reached when no pair matches; the row still records its height, as every matched path
        // does before returning.
        setHeight(position,holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dataflow_itemview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //判断是否是整数
    private static boolean isInteger(double value) {
        // Values beyond the long range count as whole so they skip decimal formatting; otherwise a
        // value is whole when it equals its nearest integer, as with 16.0 but not 16.09.
        return value >(double)Long.MAX_VALUE
                ||value<(double)Long.MIN_VALUE
                ||value == Math.rint(value);
    }

    @Override
    public int getItemCount() {
        // Fails when datas is null, since size() is called without a check.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Using the position as the view type puts every row in its own type pool, so a holder is
        // reused only for the same position.
        return position;
    }

    /**
     * Caches the row's child views once so that a bind does not have to look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dataFlowName;
        public TextView dataFlowValue;
        public TextView dataFlowUnit;
        View view2;
        public LinearLayout linear_data_flow_range;
        public LinearLayout linear_data_flow_unit;
        public TextView dataFlowRange;
        public View view44;

        /**
         * Looks up every child view that onBindViewHolder uses; the dataflow_itemview layout must
         * contain all of these ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dataFlowName = itemView.findViewById(R.id.data_flow_name);
            dataFlowValue = itemView.findViewById(R.id.data_flow_value);
            dataFlowUnit = itemView.findViewById(R.id.data_flow_unit);
            view2 = itemView.findViewById(R.id.view22);
            dataFlowRange = itemView.findViewById(R.id.data_flow_range);
            linear_data_flow_range = itemView.findViewById(R.id.linear_data_flow_range);
            view44 = itemView.findViewById(R.id.view44);
            linear_data_flow_unit = itemView.findViewById(R.id.linear_data_flow_unit);
        }

        /**
         * Sets no view fields and leaves each of them null, so onCreateViewHolder uses the
         * one-argument constructor for holders that get bound.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
        }

    }
}
