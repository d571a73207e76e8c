package org.gardavan.footstone.auth.client;

import org.gardavan.footstone.auth.common.CustomerVo;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.HeartbeatDto;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.ResetPasswordDto;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 客户服务
 */
@FeignClient(name = "customer", url = "${authx.service.url}", path = "/customer")
public interface CustomerClientService {

    /**
     * 用户注册
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    void register(@RequestBody RegisterDto registerDto);

    /**
     * 用户登录
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    OAuthDto login(@RequestBody LoginDto loginDto);

    /**
     * 刷新token
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    OAuthDto refresh(@RequestBody OAuthDto oAuthDto);

    /**
     * 心跳检测
     */
    @RequestMapping(value = "/heartbeat", method = RequestMethod.POST)
    void heartbeat(@RequestBody HeartbeatDto heartbeatDto);

    /**
     * 创建反馈
     */
    @RequestMapping(value = "/feedback", method = RequestMethod.POST)
    void feedback(@RequestBody FeedBackEntity feedBackEntity);

    /**
     * 重置密码
     */
    @RequestMapping(value = "/resetPassword", method = RequestMethod.POST)
    void restPassword(@RequestBody ResetPasswordDto resetPasswordDto);

    /**
     * 判断用户是否存在
     */
    @RequestMapping(value = "/exits", method = RequestMethod.GET)
    boolean exits(@RequestParam(name = "username") String username);

    /**
     * 获取用户信息
     */
    @RequestMapping(value = "/info", method = RequestMethod.GET)
    CustomerVo info(@RequestParam(name = "username") String username);
}
