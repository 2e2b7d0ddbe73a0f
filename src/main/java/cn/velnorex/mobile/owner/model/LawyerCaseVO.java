package cn.velnorex.mobile.owner.model;

/**
 * 律师案例（与援助问题字段相同）
 */
public class LawyerCaseVO extends LawyerProblemVO {
}
