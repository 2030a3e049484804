/*
 * Queries a goods item's like state with the same arguments and status parsing as
 * GoodsInfoRequest, changing only the endpoint.
 */
package com.example.blke.network.request;

/**
 * 商品的喜欢状态: status "0" 已喜欢, "1" 未喜欢 (只查询, 不切换)
 */
public class GoodsStatusRequest extends GoodsInfoRequest {

    public GoodsStatusRequest(String goodsId) {
        super(goodsId);
    }

    @Override
    public String getRequestUrl() {
        return "shopping/like_status";
    }
}
