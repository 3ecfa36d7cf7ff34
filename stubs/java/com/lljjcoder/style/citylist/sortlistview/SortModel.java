// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// one row of the A-Z city list.
package com.lljjcoder.style.citylist.sortlistview;

/**
 * A city name and the upper-case letter it is listed under ("#" for names that start with no
 * letter).
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
