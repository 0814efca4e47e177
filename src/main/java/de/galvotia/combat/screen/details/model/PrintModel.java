/*
 * Describes a list of printable entries and lets callers pick entries by TYPE. Each entry has a
 * title, a TYPE, a checked flag, a risk level and a visibility flag. The model is Serializable, so
 * it and its Item entries can be stored or passed as a whole; every Item field is a primitive, a
 * String, a Boolean or an enum. The lookup methods walk the items list directly, so setItems must
 * have been called with a non-null list first.
 */
package de.galvotia.combat.screen.details.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintModel implements Serializable {

    private String title;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(final List<Item> items) {
        this.items = items;
    }

    /**
     * Returns the last item with the given type, not the first, because the loop keeps overwriting
     * match without stopping. Returns null when no item matches.
     */
    public Item getItemByType(final TYPE type) {
        Item match = null;
        for (Item item : items) {
            if (item.getType() == type) {
                match = item;
            }
        }
        return match;
    }

    /**
     * With a single argument Java picks this fixed-arity overload over the varargs one below. Both
     * keep the items' original order within a type.
     */
    public List<Item> getItemsByType(final TYPE type) {
        final List<Item> newList = new ArrayList<>();
        for (Item item : items) {
            if (item.getType() == type) {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Results are grouped in the order the types are given: passing RISK then CATEGORY yields
     * every RISK item, then every CATEGORY item. A type given twice adds its items twice.
     */
    public List<Item> getItemsByType(final TYPE... type) {
        final List<Item> newList = new ArrayList<>();
        for (TYPE t : type) {
            for (Item item : items) {
                if (item.getType() == t) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    public enum TYPE {
        UNKNOWN, CATEGORY, RISK, ALL_ANSWERS, OPTIMAL_ANSWERS
    }

    public static class Item implements Serializable {

        private String title;
        private int id;
        private boolean isItem;
        private TYPE type = TYPE.UNKNOWN;
        /**
         * The initial true applies only when a constructor does not assign the field. Every
         * constructor does assign it, and the shorter ones pass null, so an Item built with three
         * arguments has a null checked state.
         */
        private Boolean isChecked = true;
        private int riskType = -1;
        private boolean visibility = true;

        /**
         * All other constructors delegate here. They pass -1 for id and, unless it is given, null
         * for isChecked.
         */
        public Item(final int id, final String title, final boolean isItem, final TYPE type, final Boolean isChecked) {
            this.id = id;
            this.title = title;
            this.isItem = isItem;
            this.type = type;
            this.isChecked = isChecked;
        }

        public Item(final String title) {
            this(-1, title, true, TYPE.UNKNOWN, null);
        }

        public Item(final String title, final TYPE type) {
            this(-1, title, true, type, null);
        }

        public Item(final String title, final boolean isItem, final TYPE type) {
            this(-1, title, isItem, type, null);
        }

        public Item(final int id, final String title, final boolean isItem, final TYPE type) {
            this(id, title, isItem, type, null);
        }

        public Item(final String title, final boolean isItem, final TYPE type, final Boolean isChecked) {
            this(-1, title, isItem, type, isChecked);
        }

        public int getRiskType() {
            return riskType;
        }

        public void setRiskType(int riskType) {
            this.riskType = riskType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public TYPE getType() {
            return type;
        }

        public void setType(final TYPE type) {
            this.type = type;
        }

        public Boolean getChecked() {
            return isChecked;
        }

        public void setChecked(final Boolean checked) {
            isChecked = checked;
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(final boolean visibility) {
            this.visibility = visibility;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public boolean isItem() {
            return isItem;
        }

        public void setItem(final boolean item) {
            isItem = item;
        }

    }
}
