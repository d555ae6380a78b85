package model;

/**
* 定义处理方式
* <p>
*/
public interface DisposeCallback{
	//处理
	public void dodispos();
}
