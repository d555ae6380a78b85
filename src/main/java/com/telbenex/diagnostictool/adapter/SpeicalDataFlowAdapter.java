/*
 * Binds a list of DataFlow rows into a RecyclerView. Each row shows a name, a value, a unit and,
 * when enabled, a range, and the value turns red when it falls outside a numeric range. Binding
 * first writes the raw texts and colour, then walks a fixed chain of unit pairs. The first
 * exchangeUnit or exchangeUnit2 call that returns true has rewritten the value, unit and range
 * texts in the other unit, and that ends the chain. The conversion direction comes from the stored
 * "gyzhi" setting, read on every bind; range visibility follows the static
 * DataFlowTableFragment.showRange flag, and unit visibility follows the hideunit flag passed to
 * setList.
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

/***
 * 数据流
 */
public class SpeicalDataFlowAdapter extends RecyclerView.Adapter<SpeicalDataFlowAdapter.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    /**
     * The adapter keeps a reference to the caller's list rather than a copy; setList swaps it, and
     * every bind and getItemCount reads it directly.
     */
    public ArrayList<DataFlow> datas;
    /**
     * Package-private flag that stays false until setList passes true; when it is set, binding
     * hides the unit column and its separator view2.
     */
    boolean hideunit;

    /**
     * Leaves hideunit false, so units are shown until setList is called with true.
     */
    public SpeicalDataFlowAdapter(ArrayList<DataFlow> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the list and the unit flag together and redraws every row; call it on the UI
     * thread, since notifyDataSetChanged drives view updates.
     */
    public void setList(ArrayList<DataFlow> datas, boolean hideunit) {
        this.datas = datas;
        this.hideunit = hideunit;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Raw texts are written first; a conversion below may overwrite the value and unit, and
        // each exchangeUnit call that finds no match writes these same raw texts again.
        viewHolder.dataFlowName.setText(datas.get(position).getName());
        viewHolder.dataFlowValue.setText(datas.get(position).getValue());
        viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());

        // Both branches set visibility because a holder can be rebound, so a unit column hidden
        // earlier has to be shown again explicitly.
        if (hideunit) {
            viewHolder.linear_data_flow_unit.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
        } else {
            viewHolder.linear_data_flow_unit.setVisibility(View.VISIBLE);
            viewHolder.view2.setVisibility(View.VISIBLE);
        }
        // The flag is read at bind time, so a change to showRange appears only after the rows are
        // rebound.
        if (DataFlowTableFragment.showRange) {
            viewHolder.linear_data_flow_range.setVisibility(View.VISIBLE);
            viewHolder.view44.setVisibility(View.VISIBLE);

            //显示范围，超出范围的值标红
            String range = datas.get(position).getRange();
            // The raw range is shown now and stays on screen whenever a later conversion cannot
            // parse it.
            viewHolder.dataFlowRange.setText(range);

            // The pattern only needs a digit somewhere in the range, because the trailing -* may
            // match nothing; blank text or text without digits keeps the value black and is never
            // parsed.
            if ("".equals(range.trim()) || !range.matches(".*[0-9].*-*")) {
                viewHolder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
            } else {
                String value = datas.get(position).getValue();

                // Expects "low - high" with single spaces around the dash, so "0 - 100" gives
                // ["0", "100"]. A range without that separator yields one element, and reading
                // jg[1] then throws into the catch.
                String[] jg = range.split(" - ");

                // Colour is judged on the raw value and raw range, before any unit conversion. For
                // example, value "120" with range "0 - 100" turns red, while "100" stays black
                // because both ends are inclusive.
                try {
                    double v1 = Double.valueOf(value);
                    if (v1 >= Double.valueOf(jg[0]) && v1 <= Double.valueOf(jg[1])) {
                        viewHolder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                    } else {
                        // The red colour resource comes from the com.rmondjone.locktableview R
                        // class, while black comes from the app's own R.
                        viewHolder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(com.rmondjone.locktableview.R.color.red));
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a non-numeric value or a missing upper bound,
                    // falls back to black.
                    viewHolder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
                }

            }

        } else {
            // Colour is reset to black here as well, because a rebound holder may still carry red
            // from an earlier bind.
            viewHolder.dataFlowValue.setTextColor(HiRes.INSTANCE.getColor(R.color.black));
            viewHolder.linear_data_flow_range.setVisibility(View.GONE);
            viewHolder.view44.setVisibility(View.GONE);
        }


        // Pairs are tried in this order and the first true result ends binding, so an earlier pair
        // takes precedence when a unit could match more than one.
        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_mile), HiRes.INSTANCE.getString(R.string.kilometer1), HiRes.INSTANCE.getString(R.string.kilometer2),
                1.609344, 0.621371192237, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_mile), HiRes.INSTANCE.getString(R.string.x_kilometer1), HiRes.INSTANCE.getString(R.string.x_kilometer2),
                1.609344, 0.621371192237, false))
            return;

        // This containment-based check runs after both exact str_mile checks, so it only catches
        // units that embed one of its strings inside longer text.
        if (exchangeUnit2(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_mile), HiRes.INSTANCE.getString(R.string.kilometer1), HiRes.INSTANCE.getString(R.string.kilometer2),
                1.609344, 0.621371192237, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_cun), HiRes.INSTANCE.getString(R.string.str_mm), HiRes.INSTANCE.getString(R.string.str_mm),
                25.4, 0.0393700787402, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_cun), HiRes.INSTANCE.getString(R.string.str_x_mm), HiRes.INSTANCE.getString(R.string.str_x_mm),
                25.4, 0.0393700787402, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_yas), HiRes.INSTANCE.getString(R.string.str_ml), HiRes.INSTANCE.getString(R.string.str_ml),
                29.57, 0.0338180588434, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_yas), HiRes.INSTANCE.getString(R.string.str_x_ml), HiRes.INSTANCE.getString(R.string.str_x_ml),
                29.57, 0.0338180588434, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_jl), HiRes.INSTANCE.getString(R.string.str_l), HiRes.INSTANCE.getString(R.string.str_l),
                3.785411784, 0.264172052358, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_jl), HiRes.INSTANCE.getString(R.string.str_x_l), HiRes.INSTANCE.getString(R.string.str_x_l),
                3.785411784, 0.264172052358, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_ma), HiRes.INSTANCE.getString(R.string.str_mi), HiRes.INSTANCE.getString(R.string.str_mi),
                0.9144, 1.0936133, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_ma), HiRes.INSTANCE.getString(R.string.str_x_mi), HiRes.INSTANCE.getString(R.string.str_x_mi),
                0.9144, 1.0936133, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_byc), HiRes.INSTANCE.getString(R.string.str_niu), HiRes.INSTANCE.getString(R.string.str_niu),
                0.113, 8.850746, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_byc), HiRes.INSTANCE.getString(R.string.str_x_niu), HiRes.INSTANCE.getString(R.string.str_x_niu),
                0.113, 8.850746, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_bang), HiRes.INSTANCE.getString(R.string.str_kg), HiRes.INSTANCE.getString(R.string.str_kg),
                0.4535924, 2.20462262185, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_bang), HiRes.INSTANCE.getString(R.string.str_x_kg), HiRes.INSTANCE.getString(R.string.str_x_kg),
                0.4535924, 2.20462262185, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_bangyingchi), HiRes.INSTANCE.getString(R.string.str_kpa), HiRes.INSTANCE.getString(R.string.str_kpa),
                6.895, 0.145, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_bangyingchi), HiRes.INSTANCE.getString(R.string.str_x_kpa), HiRes.INSTANCE.getString(R.string.str_x_kpa),
                6.895, 0.145, false))
            return;


        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_mpayingchi), HiRes.INSTANCE.getString(R.string.str_zpa), HiRes.INSTANCE.getString(R.string.str_zpa),
                0.006895, 145.0, false))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_mpayingchi), HiRes.INSTANCE.getString(R.string.str_x_zpa), HiRes.INSTANCE.getString(R.string.str_x_zpa),
                0.006895, 145.0, false))
            return;


        // These two pairs pass true for wendu, so their two multipliers are ignored and the fixed
        // 1.8 and 32 formulas are used instead.
        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_hsd), HiRes.INSTANCE.getString(R.string.str_ssd), HiRes.INSTANCE.getString(R.string.str_ssd),
                0.006895, 145.0, true))
            return;

        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_hsd), HiRes.INSTANCE.getString(R.string.str_x_ssd), HiRes.INSTANCE.getString(R.string.str_x_ssd),
                0.006895, 145.0, true))
            return;


        // Results are printed with two decimals, so small products such as 10 * 3.530E-5 =
        // 0.000353 appear as "0.00".
        if (exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_as), HiRes.INSTANCE.getString(R.string.str_mg), HiRes.INSTANCE.getString(R.string.str_mg),
                28349.523125, 3.530E-5, false))
            return;

        // This is the last pair, so its result is not checked.
        exchangeUnit(viewHolder, position, HiRes.INSTANCE.getString(R.string.str_x_as), HiRes.INSTANCE.getString(R.string.str_x_mg), HiRes.INSTANCE.getString(R.string.str_x_mg),
                28349.523125, 3.530E-5, false);
    }


    /***
     * 单位切换
     */
    private boolean exchangeUnit(ViewHolder viewHolder, int position, String str_mile, String kilometer1, String kilometer2, double yzg, double gzy, boolean wendu) {
//        0公制1英制

        String units = datas.get(position).getUnit().toUpperCase();

        // Converts one row between the str_mile unit and its kilometer1 and kilometer2 spellings.
        // yzg multiplies a str_mile value into kilometer1, gzy multiplies back, and wendu replaces
        // both with (v - 32) / 1.8 and v * 1.8 + 32. Returns true only when the value and unit
        // were rewritten; otherwise it writes the raw value and unit and returns false.
        // Upper-casing the unit has no effect on matching, because equalsIgnoreCase ignores case
        // anyway.
        if (units.equalsIgnoreCase(str_mile) ||
                units.equalsIgnoreCase(kilometer1) ||
                units.equalsIgnoreCase(kilometer2)) {
            // Read on every call and defaulting to 0 when nothing is stored: 0 converts str_mile
            // readings, and any other value converts kilometer1 or kilometer2 readings.
            int dan = DataStoreUtils.INSTANCE.getSyncData("gyzhi", 0).intValue();
            if (dan == 0) {

                //0公制1英制
                //英制转公制   a = 英制值*yzg

                if (units.equalsIgnoreCase(str_mile)) {
                    String value = datas.get(position).getValue();
                    String gzj = value;

                    try {

                        double dgz;
                        if (wendu) {
                            // For example, "212" gives (212 - 32) / 1.8 = 100, which is whole and
                            // shown as "100".
                            dgz = (Double.valueOf(value) - 32) / 1.8;
                        } else {
                            // For example, "10" with yzg 1.609344 gives 16.09344, shown as
                            // "16.09", while "10" with yzg 25.4 gives 254.0, shown as "254".
                            dgz = Double.valueOf(value) * yzg;
                        }

                        // Whole results drop their decimals; other results keep one place for
                        // wendu rows and two for the rest. String.format uses the default locale,
                        // so the decimal separator follows the device.
                        if (isInteger(dgz)) {
                            gzj = "" + (int) dgz;
                        } else {

                            if (wendu) {
                                gzj = String.format("%.1f", dgz).toString();
                            } else {
                                gzj = String.format("%.2f", dgz).toString();
                            }

                        }
                    } catch (Exception e) {
                        // An unparsable value is shown unchanged, but the unit label below is
                        // still switched.
                        gzj = datas.get(position).getValue();
                    }
                    viewHolder.dataFlowValue.setText(gzj);
                    // replace is case-sensitive on the original unit text, so the label changes
                    // only where str_mile appears in the same case, even though the match above
                    // ignored case.
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit().replace(str_mile, kilometer1));


                    // The range is only rewritten while it is visible; onBindViewHolder has
                    // already set the raw range text.
                    if (DataFlowTableFragment.showRange) {
                        //imperial范围转metric
                        String range2 = datas.get(position).getRange();
                        if (!"".equals(range2.trim()) && range2.matches(".*[0-9].*-*")) {

                            // A range with a single part throws on jg2[1], and the raw range stays
                            // shown.
                            String[] jg2 = range2.split(" - ");

                            try {
                            double dgz1 = 0, dyz1 = 0;
                            if (wendu) {
                                dgz1 = (Double.valueOf(Double.valueOf(jg2[0])) - 32) / 1.8;
                                dyz1 = (Double.valueOf(Double.valueOf(jg2[1])) - 32) / 1.8;
                            } else {
                                // Both bounds use the same factor; for example, "0 - 100" with yzg
                                // 0.9144 becomes 0 and 91.44, shown as "0 - 91.44".
                                dgz1 = Double.valueOf(jg2[0]) * yzg;
                                dyz1 = Double.valueOf(jg2[1]) * yzg;
                            }

                            String min_range = "";
                            // Zero counts as whole, so a zero bound prints "0" through the int
                            // cast.
                            if (isInteger(dgz1)) {
                                min_range = "" + (int) dgz1;
                            } else {
                                if (dgz1 == 0) {
                                    min_range = "0";
                                } else {
                                    if (wendu) {
                                        min_range = String.format("%.1f", dgz1).toString();
                                    } else {
                                        min_range = String.format("%.2f", dgz1).toString();
                                    }
                                }

                            }
                            String max_range = "0";
                            if (isInteger(dyz1)) {
                                max_range = "" + (int) dyz1;
                            } else {

                                if (dyz1 != 0) {
                                    if (wendu) {
                                        max_range = String.format("%.1f", dyz1).toString();
                                    } else {
                                        max_range = String.format("%.2f", dyz1).toString();
                                    }
                                }

                            }

                            // The text is overwritten only after both bounds parsed; otherwise the
                            // catch leaves the raw range.
                            viewHolder.dataFlowRange.setText(min_range + " - " + max_range);
                            } catch (Exception e) {
                                // 无法转换时显示原范围
                            }
                        }
                    }


                    // Reached only after the value and unit were converted, which stops the chain
                    // in onBindViewHolder.
                    return true;

                } else {

                    // A kilometer1 or kilometer2 row while the setting is 0 keeps its raw texts
                    // and falls through to the final return false.
                    viewHolder.dataFlowValue.setText(datas.get(position).getValue());
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
                }

            } else {

                // Reverse direction: values already in kilometer1 or kilometer2 are multiplied by
                // gzy, or put through v * 1.8 + 32 for wendu, so "100" becomes 212 and is shown as
                // "212".
                if (units.equalsIgnoreCase(kilometer1) || units.equalsIgnoreCase(kilometer2)) {
                    String gzj = datas.get(position).getValue();

                    try {
                        double dyz;
                        if (wendu) {
                            //英制=公制*1.8+32
                            dyz = Double.valueOf(gzj) * 1.8 + 32;
                        } else {
                            // For example, "10" with gzy 0.621371192237 gives 6.2137..., shown as
                            // "6.21".
                            dyz = Double.valueOf(gzj) * gzy;
                        }

                        if (isInteger(dyz)) {
                            gzj = "" + (int) dyz;
                        } else {
                            if (wendu) {
                                gzj = String.format("%.1f", dyz).toString();
                            } else {
                                gzj = String.format("%.2f", dyz).toString();
                            }

                        }
                    } catch (Exception e) {
                        // 无法转换时显示原值
                    }
                    // If parsing failed, gzj still holds the raw value, so the unparsed text is
                    // shown.
                    viewHolder.dataFlowValue.setText(gzj);


                    // Both spellings map back to str_mile, using the same case-sensitive replace
                    // as the other direction.
                    String unit2 = datas.get(position).getUnit().replace(kilometer1, str_mile).replace(kilometer2, str_mile);
                    viewHolder.dataFlowUnit.setText(unit2);

                    if (DataFlowTableFragment.showRange) {
                        //metric范围转imperial
                        String range2 = datas.get(position).getRange();
                        if (!"".equals(range2.trim()) && range2.matches(".*[0-9].*-*")) {

                            String[] jg2 = range2.split(" - ");

                            try {

                            double dyz1 = 0, dgz1 = 0;
                            if (wendu) {
                                dyz1 = Double.valueOf(jg2[0]) * 1.8 + 32;
                                dgz1 = Double.valueOf(jg2[1]) * 1.8 + 32;
                            } else {
                                // For example, range "0 - 100" with gzy 0.0393700787402 becomes 0
                                // and 3.937..., shown as "0 - 3.94".
                                dyz1 = gzy * Double.valueOf(jg2[0]);
                                dgz1 = gzy * Double.valueOf(jg2[1]);
                            }
                            String min_range = "";
                            // In this direction zero is checked before isInteger, and it prints
                            // "0" either way.
                            if (dyz1 == 0) {
                                min_range = "0";
                            } else {

                                if (isInteger(dyz1)) {
                                    min_range = "" + (int) dyz1;
                                } else {

                                    if (wendu) {
                                        min_range = String.format("%.1f", dyz1).toString();
                                    } else {
                                        min_range = String.format("%.2f", dyz1).toString();
                                    }

                                }
                            }

                            // Stays "0" when the upper bound converts to exactly zero.
                            String max_range = "0";

                            if (dgz1 != 0) {
                                if (isInteger(dgz1)) {
                                    max_range = "" + (int) dgz1;
                                } else {

                                    if (wendu) {
                                        max_range = String.format("%.1f", dgz1).toString();
                                    } else {
                                        max_range = String.format("%.2f", dgz1).toString();
                                    }

                                }
                            }

                            viewHolder.dataFlowRange.setText(min_range + " - " + max_range);
                            } catch (Exception e) {
                                // 无法转换时显示原范围
                            }
                        }
                    }


                    return true;
                } else {
                    // Only reachable when str_mile matched but the setting is not 0, so the raw
                    // texts are kept and the next pair is tried.
                    viewHolder.dataFlowValue.setText(datas.get(position).getValue());
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
                    return false;
                }
            }

        } else {
            // None of the pair's three strings matched, so the raw texts are written again and the
            // caller moves on.
            viewHolder.dataFlowValue.setText(datas.get(position).getValue());
            viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
            return false;
        }
        // Reached only from the setting-0 branch when the unit matched kilometer1 or kilometer2
        // but not str_mile.
        return false;
    }

    /***
     * 单位切换（单位包含匹配）
     */
    private boolean exchangeUnit2(ViewHolder viewHolder, int position, String str_mile, String kilometer1, String kilometer2, double yzg, double gzy, boolean wendu) {
//        0公制1英制

        String units = datas.get(position).getUnit().toUpperCase();

        // Follows the same flow as exchangeUnit, but a unit matches when it contains one of the
        // three strings rather than equalling it. units is upper-cased and contains is
        // case-sensitive, so a passed string with lower-case letters can never match.
        if (units.contains(str_mile) ||
                units.contains(kilometer1) ||
                units.contains(kilometer2)) {
            // Uses the same stored setting and default as exchangeUnit.
            int dan = DataStoreUtils.INSTANCE.getSyncData("gyzhi", 0).intValue();
            if (dan == 0) {

                //0公制1英制
                //英制转公制   a = 英制值*yzg

                if (units.contains(str_mile)) {
                    String value = datas.get(position).getValue();
                    String gzj = value;

                    try {

                        double dgz;
                        if (wendu) {
                            dgz = (Double.valueOf(value) - 32) / 1.8;
                        } else {
                            dgz = Double.valueOf(value) * yzg;
                        }

                        if (isInteger(dgz)) {
                            gzj = "" + (int) dgz;
                        } else {

                            if (wendu) {
                                gzj = String.format("%.1f", dgz).toString();
                            } else {
                                gzj = String.format("%.2f", dgz).toString();
                            }

                        }
                    } catch (Exception e) {
                        gzj = datas.get(position).getValue();
                    }
                    viewHolder.dataFlowValue.setText(gzj);
                    // Every occurrence of str_mile in the original unit text is replaced and any
                    // surrounding text is kept; the replace is case-sensitive.
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit().replace(str_mile, kilometer1));


                    if (DataFlowTableFragment.showRange) {
                        //imperial范围转metric
                        String range2 = datas.get(position).getRange();
                        if (!"".equals(range2.trim()) && range2.matches(".*[0-9].*-*")) {

                            String[] jg2 = range2.split(" - ");

                            try {

                            double dgz1 = 0, dyz1 = 0;
                            if (wendu) {
                                dgz1 = (Double.valueOf(Double.valueOf(jg2[0])) - 32) / 1.8;
                                dyz1 = (Double.valueOf(Double.valueOf(jg2[1])) - 32) / 1.8;
                            } else {
                                // For example, "10 - 20" with yzg 1.609344 becomes 16.09344 and
                                // 32.18688, shown as "16.09 - 32.19".
                                dgz1 = Double.valueOf(jg2[0]) * yzg;
                                dyz1 = Double.valueOf(jg2[1]) * yzg;
                            }

                            String min_range = "";
                            if (isInteger(dgz1)) {
                                min_range = "" + (int) dgz1;
                            } else {
                                if (dgz1 == 0) {
                                    min_range = "0";
                                } else {
                                    if (wendu) {
                                        min_range = String.format("%.1f", dgz1).toString();
                                    } else {
                                        min_range = String.format("%.2f", dgz1).toString();
                                    }
                                }

                            }
                            String max_range = "0";
                            if (isInteger(dyz1)) {
                                max_range = "" + (int) dyz1;
                            } else {

                                if (dyz1 != 0) {
                                    if (wendu) {
                                        max_range = String.format("%.1f", dyz1).toString();
                                    } else {
                                        max_range = String.format("%.2f", dyz1).toString();
                                    }
                                }

                            }

                            viewHolder.dataFlowRange.setText(min_range + " - " + max_range);
                            } catch (Exception e) {
                                // 无法转换时显示原范围
                            }
                        }
                    }


                    // Once this returns true, none of the pairs after it in onBindViewHolder run.
                    return true;

                } else {

                    viewHolder.dataFlowValue.setText(datas.get(position).getValue());
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
                }

            } else {

                // Reverse direction by containment; unit2 below swaps both spellings inside the
                // full unit text.
                if (units.contains(kilometer1) || units.contains(kilometer2)) {
                    String gzj = datas.get(position).getValue();

                    try {
                        double dyz;
                        if (wendu) {
                            //英制=公制*1.8+32
                            dyz = Double.valueOf(gzj) * 1.8 + 32;
                        } else {
                            dyz = Double.valueOf(gzj) * gzy;
                        }

                        if (isInteger(dyz)) {
                            gzj = "" + (int) dyz;
                        } else {
                            if (wendu) {
                                gzj = String.format("%.1f", dyz).toString();
                            } else {
                                gzj = String.format("%.2f", dyz).toString();
                            }

                        }
                    } catch (Exception e) {
                        // 无法转换时显示原值
                    }
                    viewHolder.dataFlowValue.setText(gzj);

                    // kilometer1 is replaced before kilometer2, so when the two strings are equal
                    // the second replace finds nothing left to change.
                    String unit2 = datas.get(position).getUnit().replace(kilometer1, str_mile).replace(kilometer2, str_mile);
                    viewHolder.dataFlowUnit.setText(unit2);

                    if (DataFlowTableFragment.showRange) {
                        //metric范围转imperial
                        String range2 = datas.get(position).getRange();
                        if (!"".equals(range2.trim()) && range2.matches(".*[0-9].*-*")) {

                            String[] jg2 = range2.split(" - ");

                            try {

                            double dyz1 = 0, dgz1 = 0;
                            if (wendu) {
                                dyz1 = Double.valueOf(jg2[0]) * 1.8 + 32;
                                dgz1 = Double.valueOf(jg2[1]) * 1.8 + 32;
                            } else {
                                dyz1 = gzy * Double.valueOf(jg2[0]);
                                dgz1 = gzy * Double.valueOf(jg2[1]);
                            }
                            String min_range = "";
                            if (dyz1 == 0) {
                                min_range = "0";
                            } else {

                                if (isInteger(dyz1)) {
                                    min_range = "" + (int) dyz1;
                                } else {

                                    if (wendu) {
                                        min_range = String.format("%.1f", dyz1).toString();
                                    } else {
                                        min_range = String.format("%.2f", dyz1).toString();
                                    }

                                }
                            }

                            String max_range = "0";

                            if (dgz1 != 0) {
                                if (isInteger(dgz1)) {
                                    max_range = "" + (int) dgz1;
                                } else {

                                    if (wendu) {
                                        max_range = String.format("%.1f", dgz1).toString();
                                    } else {
                                        max_range = String.format("%.2f", dgz1).toString();
                                    }

                                }
                            }

                            // The text is overwritten only when both bounds parsed; otherwise the
                            // catch leaves the raw range.
                            viewHolder.dataFlowRange.setText(min_range + " - " + max_range);
                            } catch (Exception e) {
                                // 无法转换时显示原范围
                            }
                        }
                    }


                    return true;
                } else {
                    viewHolder.dataFlowValue.setText(datas.get(position).getValue());
                    viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
                    // Only reachable when str_mile was contained but the setting is not 0; the raw
                    // texts remain.
                    return false;
                }
            }

        } else {
            viewHolder.dataFlowValue.setText(datas.get(position).getValue());
            viewHolder.dataFlowUnit.setText(datas.get(position).getUnit());
            return false;
        }
        // Reached only when the setting is 0 and the unit contains kilometer1 or kilometer2 but
        // not str_mile.
        return false;
    }


    // 超出 long 范围的值也视为整数
    private static boolean isInteger(double num) {
        // Other values are compared with their long truncation: 16.0 is whole and 16.09344 is not.
        // NaN differs from its cast, which is 0, so it counts as not whole.
        return (num > 9.223372036854776E18) || (num < -9.223372036854776E18) ? true : num == (long) num;
    }

    @Override
    public int getItemCount() {
        // datas comes straight from the constructor or setList, so a null list makes this throw.
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;

        // Inflates with attachToRoot false, because RecyclerView adds the view itself; viewType is
        // ignored and every row gets the same layout.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.dataflow_speical_itemview, viewGroup, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position and otherwise creates a new one.
        return position;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to the adapter that
     * created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dataFlowName;
        public TextView dataFlowValue;
        public TextView dataFlowUnit;
        View view2;
        public View view44;
        public TextView dataFlowRange;
        public LinearLayout linear_data_flow_range;
        public LinearLayout linear_data_flow_unit;

        public ViewHolder(View v) {
            super(v);
            // Views are looked up once per holder so that binding does not search again; the field
            // view2 comes from the id view22.
            dataFlowName = (TextView) v.findViewById(R.id.data_flow_name);
            dataFlowValue = (TextView) v.findViewById(R.id.data_flow_value);
            dataFlowUnit = (TextView) v.findViewById(R.id.data_flow_unit);
            view2 = (View) v.findViewById(R.id.view22);
            dataFlowRange = (TextView) v.findViewById(R.id.data_flow_range);
            linear_data_flow_range = (LinearLayout) v.findViewById(R.id.linear_data_flow_range);
            view44 = (View) v.findViewById(R.id.view44);
            linear_data_flow_unit = (LinearLayout) v.findViewById(R.id.linear_data_flow_unit);

        }

        /**
         * Sets none of the view fields, so a holder built this way has all of them null;
         * onCreateViewHolder uses the one-argument constructor.
         */
        public ViewHolder(View v, int type) {
            super(v);
        }

    }

}
