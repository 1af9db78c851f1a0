<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://components.zoho.com/view" prefix="zc" %>
<!DOCTYPE html>
<html>
<head><title>ViewBuilder example</title></head>
<body>
<zc:view modules="home,common" baseModule="home">
<div id="page">
	<h1>example.home.title</h1>
	<p>example.home.greeting:Ada</p>
	<p roles="admin">example.home.admin_note</p>
	<p plan="paid">example.home.paid_note</p>
	<p noi18n>This text is shown as it is.</p>
	<input type="text" name="q" placeholder="example.home.search" title="example.home.search_title">
	<div id="dialog" data='{"title":"example.home.dialog_title","buttons":[{"text":"example.common.ok"}]}'></div>
	<button id="export">example.home.export</button>
	<button id="delete">example.home.delete</button>
	<span>example.home.unknown_key</span>
</div>
</zc:view>
</body>
</html>
