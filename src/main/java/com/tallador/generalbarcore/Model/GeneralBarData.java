/*
 * Holds one bar entry: an ID, a kind, an optional image resource, a name, and enabled and selected
 * flags. Each hand-written constructor fixes the kind from its argument list. Lombok adds an
 * all-fields constructor plus equals, hashCode and toString.
 */
package com.tallador.generalbarcore.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@AllArgsConstructor
@Data
public class GeneralBarData {

	/**
	 * Retention is source-only, so setType and the all-fields constructor accept any int at
	 * runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface BarType {}

	public static final int Type_BUTTON = 0;
	public static final int Type_TEXT = 1;
	public static final int Type_SELECT_BUTTON = 2;

	@Getter
	private int ID;

	@Getter
	@BarType
	private int type; //0 -> buttonView ; 1-> textView

	@Getter
	private int imageSrc;

	@Getter
	private String Name;

	@Getter
	private boolean enable;

	@Getter
	private boolean select;

	public GeneralBarData(int ID, int imageSrc, String name, boolean enable) {
		this.ID = ID;
		this.type = Type_BUTTON;
		this.imageSrc = imageSrc;
		this.Name = name;
		this.enable = enable;
		this.select = false;
	}

	/**
	 * Marks the entry as text, and imageSrc keeps its default of 0.
	 */
	public GeneralBarData(int ID, String name, boolean enable) {
		this.ID = ID;
		this.type = Type_TEXT;
		this.Name = name;
		this.enable = enable;
		this.select = false;
	}

	/**
	 * Only this constructor lets the caller choose the initial selection state.
	 */
	public GeneralBarData(int ID, String name, boolean enable, boolean select) {
		this.ID = ID;
		this.type = Type_SELECT_BUTTON;
		this.Name = name;
		this.enable = enable;
		this.select = select;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setType(@BarType int type) {
		this.type = type;
	}

	public void setImageSrc(int imageSrc) {
		this.imageSrc = imageSrc;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}


	/**
	 * Flips the flag in place, so two calls restore the original value.
	 */
	public void switchSelected(){
		this.select = !this.select;
	}
}
