/*
 * Models a sign list response: the BaseContent status plus a list of SignImgParams entries that
 * stays null until set.
 */
package data;

import data.params.SignImgParams;

import java.util.List;

public class SignListContent extends BaseContent{
	private List<SignImgParams> data;

	public List<SignImgParams> getData() {
		return data;
	}

	public void setData(List<SignImgParams> data) {
		this.data = data;
	}
}
