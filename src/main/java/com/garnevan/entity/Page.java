package com.garnevan.entity;

import java.util.List;

/**
 * 泛型分页对象：便于传值
 * @param <T>
 */
public class Page<T> {
	private int PageSize =5;//每页显示数据记录
	private int PageNo=1;//默认当前页
	private int totalPage=0;//最大页数 通过方法计算
	private int totalCount=0;//所有数据记录数
	private int offset=0;//数据起始位置，内部设置
	private List<T> PageItem; // 承载数据 
	
	public List<T> getPageItem() {
		return PageItem;
	}
	public void setPageItem(List<T> pageItem) {
		PageItem = pageItem;
	}
	/**
	 * 构造函数：
	 * @param PageNo
	 * @param PageSize
	 * @param totalCount
	 */
	public Page(int PageNo, int PageSize, int totalCount){
		// Page size must be set first because setTotalCount divides by it.
		setPageSize(PageSize);
		// The total must be set before setPageNo, which clamps against the page count derived
		// here.
		setTotalCount(totalCount);//查询总的数据记录数
		setPageNo(PageNo);//设置当前页
	}
	

	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getPageNo() {
		return PageNo;
	}
	public void setPageNo(int pageNo) {
		//边界判读：争对PageNo
		if (pageNo<=1) {
			PageNo = 1;
		}else if (pageNo>=this.getTotalPage()) {
			PageNo= this.getTotalPage();
		}else {
			PageNo = pageNo;
		}
		// Offset uses the clamped PageNo and never goes below 0. For example, page 3 of size 5
		// gives offset 10.
		offset = (Math.max(PageNo,1)-1)*this.PageSize;//内部自己设置offset
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		// Partial pages round up. For example, 12 records at 5 per page gives 3 pages.
		if (totalCount%PageSize!=0) {
			this.totalPage = totalCount/PageSize+1;
		}else {
			this.totalPage = totalCount/PageSize;
		}
		this.totalCount = totalCount;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
}
