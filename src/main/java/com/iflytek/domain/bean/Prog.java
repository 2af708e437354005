/*
 * A serializable program record; getHomepageProgType returns prog_type unchanged, so the two
 * always agree.
 */
package com.iflytek.domain.bean;

import java.io.Serializable;

/**
 * A program (homepage section source). prog_type tells which kind of items it holds.
 */
public class Prog implements Serializable {
    public String prog_id;
    public String prog_name;
    public int prog_type;

    public int getHomepageProgType() {
        return prog_type;
    }
}
