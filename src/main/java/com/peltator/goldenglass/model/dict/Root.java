package com.peltator.goldenglass.model.dict;

/**
 * 字典接口的响应体（原样保存在 "Dict_root" 里）；the dictionary itself is under "info".
 */
public class Root {
	private Info info;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "Root [info=" + info + "]";
	}

}
