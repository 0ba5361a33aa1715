// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): the legend,
// a form in each entry's colour and its label, in rows or a column, placed by its alignments and
// offsets. A legend at a side takes its room from the chart; a centred one is drawn over it.
// Sizes are in dp.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    /**
     * Only three forms; the library's LegendForm also has NONE, EMPTY and DEFAULT.
     */
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean wordWrapEnabled;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final List<List<Integer>> rows = new ArrayList<>();
    private float density;
    private float left;
    private float top;
    private float width;
    private float lineHeight;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Lets a horizontal legend break into more rows when one is too wide. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    /** The entries to show, by label and colour. */
    public void setEntries(List<String> entryLabels, List<Integer> entryColors) {
        labels.clear();
        labels.addAll(entryLabels);
        colors.clear();
        colors.addAll(entryColors);
    }

    private float entryWidth(int i) {
        String label = labels.get(i);
        float w = formSize * density;
        // A null label only drops the text here; the library takes it as a stacked entry, spaced
        // by its stack space.
        return label == null || label.isEmpty() ? w : w + formToTextSpace * density + paint.measureText(label);
    }

    private float rowWidth(List<Integer> row) {
        float w = 0;
        for (int i : row) {
            w += entryWidth(i);
        }
        return w + Math.max(0, row.size() - 1) * xEntrySpace * density;
    }

    /** Places the legend in area (pixels) and takes from area the room a legend at a side needs. */
    public void layout(RectF area, float density) {
        this.density = density;
        rows.clear();
        if (!isEnabled() || labels.isEmpty()) {
            return;
        }
        paint.setTextSize(getTextSize() * density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        lineHeight = Math.max(formSize * density, metrics.descent - metrics.ascent);
        List<Integer> row = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            boolean full = orientation == LegendOrientation.VERTICAL || (wordWrapEnabled
                    && rowWidth(row) + xEntrySpace * density + entryWidth(i) > area.width());
            if (!row.isEmpty() && full) {
                rows.add(row);
                row = new ArrayList<>();
            }
            row.add(i);
        }
        rows.add(row);
        width = 0;
        for (List<Integer> r : rows) {
            width = Math.max(width, rowWidth(r));
        }
        float height = rows.size() * lineHeight + (rows.size() - 1) * yEntrySpace * density;
        float xOffset = getXOffset() * density;
        float yOffset = getYOffset() * density;
        left = horizontalAlignment == LegendHorizontalAlignment.LEFT ? area.left + xOffset
                : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? area.right - xOffset - width
                : area.centerX() - width / 2;
        top = verticalAlignment == LegendVerticalAlignment.TOP ? area.top + yOffset
                : verticalAlignment == LegendVerticalAlignment.BOTTOM ? area.bottom - yOffset - height
                : area.centerY() - height / 2;
        if (orientation == LegendOrientation.HORIZONTAL) {
            if (verticalAlignment == LegendVerticalAlignment.TOP) {
                area.top += height + yOffset;
            } else if (verticalAlignment == LegendVerticalAlignment.BOTTOM) {
                area.bottom -= height + yOffset;
            }
        } else if (horizontalAlignment == LegendHorizontalAlignment.LEFT) {
            area.left += width + xOffset;
        } else if (horizontalAlignment == LegendHorizontalAlignment.RIGHT) {
            area.right -= width + xOffset;
        }
    }

    public void draw(Canvas canvas) {
        float y = top;
        for (List<Integer> row : rows) {
            float x = left;
            if (orientation == LegendOrientation.HORIZONTAL) {
                float free = width - rowWidth(row);
                x += horizontalAlignment == LegendHorizontalAlignment.CENTER ? free / 2
                        : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? free : 0;
            }
            float centerY = y + lineHeight / 2;
            for (int i : row) {
                float size = formSize * density;
                paint.setColor(colors.get(i));
                if (form == LegendForm.CIRCLE) {
                    canvas.drawCircle(x + size / 2, centerY, size / 2, paint);
                } else if (form == LegendForm.LINE) {
                    // Two dp thick here; the library's line form defaults to 3 dp.
                    canvas.drawRect(x, centerY - density, x + size, centerY + density, paint);
                } else {
                    canvas.drawRect(x, centerY - size / 2, x + size, centerY + size / 2, paint);
                }
                String label = labels.get(i);
                if (label != null && !label.isEmpty()) {
                    paint.setColor(getTextColor());
                    Paint.FontMetrics metrics = paint.getFontMetrics();
                    canvas.drawText(label, x + size + formToTextSpace * density,
                            centerY - (metrics.ascent + metrics.descent) / 2, paint);
                }
                x += entryWidth(i) + xEntrySpace * density;
            }
            y += lineHeight + yEntrySpace * density;
        }
    }
}
