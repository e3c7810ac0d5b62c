/*
 * Supplies a RecyclerView grid of colour cells, columns by rows, each holding a stored HSV triple,
 * and tracks one selected cell. Tapping a cell marks it and passes its triple to the listener;
 * setHsv maps an outside colour back onto a cell. currentHsv is the caller's own array, so
 * computeSelectedIndex sees any edits the caller makes in place.
 */
package com.elvinex.live.finance.colors;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    private float[][] colors;
    private int columns = 12, itemCount = 0;
    private int rows;
    /**
     * Hue step per column; the twelve columns cover hues 0 to 220.
     */
    private float hueStep = 20f;
    private OnColorSelectListener listener;
    private int cellSize;
    /**
     * Used as the brightness of every cell, so all cells are at full brightness.
     */
    private float alpha = 1.0f;
    private int selectedIndex = 0;
    private float[] currentHsv;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((ColorViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final View indicatorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView;
            indicatorView = itemView.findViewById(R.id.color_panel);
        }
    }

    public ColorPickerAdapter(Context context, OnColorSelectListener listener,
                              int cellSize, int rows, float[] hsv) {
        this.context = context;
        this.listener = listener;
        this.cellSize = cellSize;
        this.rows = rows;
        // The item count is fixed at construction.
        this.itemCount = columns * rows;
        this.currentHsv = hsv;
        this.selectedIndex = computeSelectedIndex();
        buildColors();
    }

    public void setHsv(float[] hsv) {
        currentHsv = hsv;
        setSelectedIndex(computeSelectedIndex());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        int oldIndex = getSelectedIndex();
        this.selectedIndex = selectedIndex;
        // Notifying only the old and new positions rebinds just those two cells.
        notifyItemChanged(oldIndex);
        notifyItemChanged(selectedIndex);
    }

    public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.color_picker_adapter, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Cells are square, cellSize on each side.
        layoutParams.width = cellSize;
        layoutParams.height = cellSize;
        itemView.setLayoutParams(layoutParams);
        return new ColorViewHolder(itemView);
    }

    public void bindHolder(final ColorViewHolder holder,
                           final int position) {
        int color = Color.HSVToColor(colors[position]);
        holder.colorView.setBackgroundColor(color);
        if (position == getSelectedIndex())
            holder.indicatorView.setVisibility(View.VISIBLE);
        else
            holder.indicatorView.setVisibility(View.GONE);
        holder.colorView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; the listener receives the cell's own
                        // array, of which ColorPickerA only reads hue and saturation.
                        setSelectedIndex(position);
                        listener.onlickView(colors[position]);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private void buildColors() {
        float[] hueArray = new float[columns];
        for (int i = 0; i < columns; i++) {
            hueArray[i] = hueStep * i;
        }
        float[] saturationArray = new float[rows];
        for (int i = 0; i < rows; i++) {
            // Saturation falls from 1 in the top row to 1/rows in the last; with 15 rows the last
            // is about 0.067.
            saturationArray[i] = (float) (rows - i) / (rows);
        }
        colors = new float[columns * rows][3];
        for (int i = 0; i < columns * rows; i++) {
            int col = i % columns;
            int row = i / columns;
            colors[i] = new float[]{hueArray[col], saturationArray[row],
                    alpha};
        }
    }

    public int computeSelectedIndex() {
        // Truncates onto a cell: hue 130 and saturation 0.5 with 15 rows give column 6, row 7,
        // index 90.
        int col = (int) (currentHsv[0] / hueStep);
        int row = (int) ((1f - currentHsv[1]) * rows);
        int index = row * columns + col;
        // Saturation 0 gives a row equal to rows, past the end, so the index is clamped to the
        // last cell.
        if (index >= itemCount) {
            index = itemCount - 1;
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share one view type.
        return 0;
    }
}
